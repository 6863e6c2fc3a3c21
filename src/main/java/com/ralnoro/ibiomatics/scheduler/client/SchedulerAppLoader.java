package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.common.RandomGUID;
import com.ralnoro.ibiomatics.framework.client.Application;
import com.ralnoro.ibiomatics.framework.client.ApplicationTimeoutShutdownEvent;
import com.ralnoro.ibiomatics.framework.client.ApplicationTimeoutShutdownListenerAdapter;
import com.ralnoro.ibiomatics.framework.client.CodedMessageHelper;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;
import com.ralnoro.ibiomatics.pacman.client.DynamicParameterDisplay;
import com.ralnoro.ibiomatics.pacman.client.PaCManController;
import com.ralnoro.ibiomatics.pacman.client.ProcessRunEvent;
import com.ralnoro.ibiomatics.pacman.client.ProcessRunEventAdapter;
import com.ralnoro.ibiomatics.pacman.client.ProcessRunEventListener;
import com.ralnoro.ibiomatics.pacman.client.ShowDynamicUIStatus;
import com.ralnoro.ibiomatics.pacman.server.Task;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SchedulerAppLoader extends Application 
{

	private static final String CLASS_NAME = SchedulerAppLoader.class.getName();
		
	/**
	 * The simple class name plus a dot, e.g. "SchedulerAppLoader.". It serves as both the
	 * preference node name and the resource key prefix.
	 */
	private static final String MAIN_RESOURCE_TAG = 
		new StringBuffer()
			.append(CLASS_NAME.substring( CLASS_NAME.lastIndexOf('.') + 1 ))
			.append(".")
			.toString();

	//  specify the logger
	private static final Log logger = LogFactory.getLog(CLASS_NAME);
	
	//  the application controller
	SchedulerController schedulerController;

	//  the application controller
	PaCManController pacmanController = null;

	private JRootPane root;
	private Container contPane;
	
	//  the scheduler editor
	private SchedulerEditor schedulerEditor;

	/**
	 * do we batch jobs and run?
	 */
	private boolean doJobCreationAndRun = false;
	
	//  for controlling the flow in setting parameters
	private FileInfo currentFile = null;
	volatile boolean mustWait = false;
	volatile boolean cancelRun = false;
		
	/*
	 * The log location for job runs, if given on the command line
	 */
	private FileInfo jobLogLocation = null;

	/* 
	 * Saves the frame preferences and exits if the editor closes
	 **/
	public void close( boolean forceClose )
	{
		// Boolean.valueOf gives false for a missing or non-"true" value, so preferences are saved
		// unless hideResults is "true".
		if ( !Boolean.valueOf((String)commandLineArguments.get("hideResults")).booleanValue() ) {		
			Preferences selPrefs =
				Preferences.userNodeForPackage(SchedulerAppLoader.class).node(MAIN_RESOURCE_TAG);
		    // Stored as "x,y", the form the constructor parses back.
		    selPrefs.put("MAIN_FRAME_LOCATION", this.getX() + "," + this.getY());
		    selPrefs.put("MAIN_FRAME_SIZE", this.getWidth() + "," + this.getHeight());
		}
		try {
			// Exits when the editor exists and agrees to close, or when the close is forced;
			// otherwise the frame stays open.
			if ( schedulerEditor != null && schedulerEditor.close() || forceClose ) {
				System.exit(0);
			}
		}  catch (Exception e) {
			logger.error("", e);
		}
	}
	
	public SchedulerAppLoader() {
	}
	
	public SchedulerAppLoader(String[] args, ResourceSupervisorInterface resourceSupervisor) 
	{
		
		super( args ); 
		
		// Closing the window goes through the same exit action, so frame preferences are saved
		// either way.
		this.addWindowListener( new WindowAdapter()
				{ public void windowClosing( WindowEvent e ) {
					actionFileExit.actionPerformed( null );
				}
		});	
	
		splashWindow.setMessage("Connecting to server...");
		
		root = this.getRootPane();
		contPane = root.getContentPane();
		contPane.setLayout(new BorderLayout());
		
		//  the list of files
		List files = new ArrayList();
		
		//  set the frame title
		Application.setMainTitle( this,
					RB.getStringResource("SchedulerAppLoader.app.main.title.txt" ));
				
			try {
				//  create the controllers
				Hashtable props = new Hashtable(commandLineArguments);
				schedulerController = new SchedulerController( props, null);
				// A warning event carries an int[] whose first two entries are passed to the
				// timeout handler. The shutdown event closes the application.
				schedulerController.getApplicationFactory().addApplicationTimeoutShutdownListener(new ApplicationTimeoutShutdownListenerAdapter()
				{
					public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e)
					{
						schedulerController.getApplicationFactory().handleTimeoutWarning(
								SchedulerAppLoader.this, 
								((int[])e.getData())[0],
								((int[])e.getData())[1]);
					}
					
					public void timeoutShutdown(ApplicationTimeoutShutdownEvent e)
					{
						close( true );
					}

				});
				pacmanController = schedulerController.getPacmanController();
				
			}
			catch (Exception ex)  {
				logger.error("Error creating SchedulerController.", ex);
				schedulerController = null;
				//  show the error message in the glass pane
				PaCManController.handleException(root.getGlassPane(), "The application failed to initialize.  A severe error occurred trying to connect to the server.", ex);
				// Everything after this depends on the controllers, so the process ends here.
				System.exit(1);
			}
			
			//  create the main app
			schedulerEditor = new SchedulerEditor( commandLineArguments,
								schedulerController);

			splashWindow.setMessage("Opening...");
			
			//  if we are showing the gui
			if ( ! Boolean.valueOf((String)commandLineArguments.get("hideResults")).booleanValue() ) {
				//  set the glass pane in scheduler controller to glass pane of frame
				schedulerController.addGlassPane(root.getGlassPane());		
				
				//  add the menu bar from SchedulerEditor
				root.setJMenuBar(schedulerEditor.getMenuBar());

				JMenu jm = schedulerEditor.getFileMenu();
				if ( jm != null ) {
					//  add an item for exit
					jm.addSeparator();
					JMenuItem menuItem = RB.makeMenuItem( actionFileExit,
								MAIN_RESOURCE_TAG,
								"mnuFile_Exit.txt",
								"mnudescFile_Exit.txt",
								"mnumnemFile_Exit.txt",
								"mnuacclFile_Exit.txt");
				jm.add(menuItem);
				}
								
				//  set the editor in the application
				contPane.removeAll();
				contPane.add( schedulerEditor );
				root.updateUI();
			
				//	if no preference exists for the size ( Property set )
				Preferences selPrefs =
					Preferences.userNodeForPackage(SchedulerAppLoader.class).node(MAIN_RESOURCE_TAG);
				
				// make the default applications size
				String tmpString =
					selPrefs.get("MAIN_FRAME_SIZE", RB.getStringResource( MAIN_RESOURCE_TAG, "defaultApplicationSize.txt" ));
				
				// The size is "width,height", e.g. "800,600" gives 800 and 600. A value without a
				// comma makes substring throw, which leaves the constructor.
				int x = Integer.parseInt( tmpString.substring( 0, tmpString.indexOf(',') ));
				int y = Integer.parseInt( tmpString.substring( tmpString.indexOf(',') + 1 ));
			    logger.debug( SchedulerAppLoader.class + " frame size = " + tmpString + " = " + x + ", " + y);
				this.setSize(x,y);
				
				tmpString =
					selPrefs.get("MAIN_FRAME_LOCATION", RB.getStringResource( MAIN_RESOURCE_TAG, "defaultApplicationLocation.txt" ));
				logger.debug( SchedulerAppLoader.class + " frame location = " + tmpString + " = " + x + ", " + y);
				// "center" places the frame in the middle of the screen; any other value must be
				// "x,y".
				if ( "center".equalsIgnoreCase(tmpString))
					this.setLocationRelativeTo(null);
				else {
					x = Integer.parseInt( tmpString.substring( 0, tmpString.indexOf(',') ));
					y = Integer.parseInt( tmpString.substring( tmpString.indexOf(',') + 1 ));
					this.setLocation(x, y);
				}

				
				this.show();
			}
		    
			//  close the splash
			splashWindow.close();
			
			try {
				//  check for the pool if pooling is enabled			
				if ( pacmanController.isPoolingEnabled() ) {
					// A pool named on the command line wins; the system default is used only when
					// no pool is set.
					if ( commandLineArguments.get("sasPoolName") != null ) {
						pacmanController.setPool( (String)commandLineArguments.get("sasPoolName"));
					}
					//  if the pool is not set, use the system default pool
					if ( pacmanController.getPool() == null ) {
						pacmanController.setPool(pacmanController.getSASManagerController().getSystemDefaultPool());
					}
				}  // end if pooling is enabled

				//  set the log location, if any, for this run	
				if (commandLineArguments.containsKey("jobLogLocation")){
					jobLogLocation = new FileInfo( (String)commandLineArguments.get("jobLogLocation"),  "Item");
				}
				
			//  if we have any initial file infos
			if (initialFileInfos != null && initialFileInfos.size() > 0) {
				//  transfer the initial files to the pacman server
				pacmanController.getSelectorController().putFilesOnServer( initialFileInfos, null);
				
				// Files are looked up by Integer keys 0, 1, 2 and so on. The loop stops at the
				// first missing key, so files after a gap are never reached.
				int cnt = 0;
				currentFile = (FileInfo)initialFileInfos.get(new Integer(cnt));
				doJobCreationAndRun = false;
				List procFiles = new ArrayList();
				while (currentFile != null) {
					//  if they can not authenticate to the domain in question, go to the next file
					if (!pacmanController.getSelectorController().authenticateToDomain( currentFile,  JOptionPane.getFrameForComponent(contPane), true) ) {
						// The counter must advance before continue, or the same file would be
						// retried forever.
						currentFile = (FileInfo)initialFileInfos.get(new Integer(++cnt));
						continue;
					}
					logger.debug("Input = " + currentFile);
					
					//  if we have a process to run
					String ftype = currentFile.getExtension();
					// SAS and PRCXML files are gathered into one new job, while a JOBXML file is
					// run at once. The job is created when any process file was gathered.
					if ("SAS".equalsIgnoreCase(ftype) || 
						"PRCXML".equalsIgnoreCase(ftype) ){
						
						//  collect the process for the job
						doJobCreationAndRun = true;
						procFiles.add( currentFile );
					}

					else if ( "JOBXML".equalsIgnoreCase(ftype)) 
					{
					    logger.debug("Running JOB....");
						runJobFile(currentFile);
					}
					
					//  else let them know what went wrong
					else {
						PaCManController.handleException(this, "File, " + currentFile + " is not a recognized type and cannot be processed.", null);
					}
					currentFile = (FileInfo)initialFileInfos.get(new Integer(++cnt));
				}
				
				//  if we are to create the job and start it
				if ( doJobCreationAndRun ) {
				try {
					String jobID = pacmanController.createJobForProcesses(
													(FileInfo[])procFiles.toArray(new FileInfo[0]));
					// With runAsBatch the parameter prompts are skipped and the job is saved with
					// each task's stored settings.
					if ( !Boolean.valueOf((String)commandLineArguments.get("runAsBatch")).booleanValue() ) {
						List tasks = pacmanController.getJobTaskList();
						//  for each task
						for (int i=0; tasks != null && i< tasks.size(); i++) {
							
							Task currentTask = (Task)tasks.get(i);
							pacmanController.setTask(currentTask);
							
							try {
								Hashtable h = currentTask.getSettings();
								if ( h  != null ) {
									pacmanController.setFields(h, false, true);
								}
								ShowDynamicUIStatus showdynUIStatus =
									new ShowDynamicUIStatus(this);
								showdynUIStatus.start();
								// Return code 1 cancels: settings are cleared and cancelRun stops
								// the job from being saved. Any other code stores the settings,
								// marks the task runnable and pushes every task to the job. Code 2
								// keeps mustWait true, so doWait goes on blocking.
								ProcessRunEventListener prea =new ProcessRunEventAdapter()
												{
													public void afterParameterResolution(ProcessRunEvent event) {
														try {
															if (event.getReturnCode() != 1) {
																currentTask.setSettings( pacmanController.getSettings() );
																currentTask.setCanRun( true );
																//  set the tasks in the job
																Task[] tasks = (Task[])pacmanController.getJobTaskList().toArray(new Task[0]);
																pacmanController.setJobTasks( jobID, tasks );
															}
															else {
																pacmanController.clearSettings();
																cancelRun = true;
															}
														}
														catch (Exception ex1) {
															PaCManController.handleException(SchedulerAppLoader.this,
																"Error setting parameters for task in job.", ex1);
														}
														finally {
															//  keep waiting while the parameter display is still open
															mustWait = (event.getReturnCode() == 2);
														}
													}
												};
								// Set before the display is created, so that a listener call made
								// while it is being built is not overwritten by this flag and left
								// waiting forever.
								mustWait = true;
								new DynamicParameterDisplay(this, pacmanController, false, true, showdynUIStatus,prea);
								// Blocks this thread until the listener clears mustWait, so tasks
								// are prompted one at a time.
								doWait();
							}
							catch (Exception ex1) {
								PaCManController.handleException(this, 
									"Error setting parameters for all tasks in job.", ex1);
							}
						}
					}
					if ( !cancelRun )  {
						CodedMessageReturnValue cmrv =	pacmanController.saveJob( jobID );
						FileInfo saveFile  = null;
						if( cmrv != null ) {
							saveFile = (FileInfo)cmrv.getReturnValues();
						}
						// Saving hands back the job file in the return values. Without it, the
						// coded messages become the exception text.
						if ( saveFile == null ) {
							throw(new Exception(
								CodedMessageHelper.getMessages( cmrv, "\n" )));
						}
						runJobFile(saveFile);				
					}
				} catch (Exception ex) {
					PaCManController.handleException(this, "An error occurred creating Job.", ex);
				}
				}  //  end if run job created for newly created processes
			}  // end if if (initialFileInfos != null 

			
			// In hidden mode nothing is left to show, so the application closes once the files are
			// handled.
			if ( Boolean.valueOf((String)commandLineArguments.get("hideResults")).booleanValue() ) {
				actionFileExit.actionPerformed( null );
			}			
			
		} catch (Exception ex) {
			PaCManController.handleException( this, "An error occurred when opening process/job for scheduling.", ex );
		}
		
	}	  // end constructor

	/**
	 * Polls the flag every 100 ms. It returns only once something else sets mustWait to false.
	 */
	private void doWait()
	{
		while (mustWait) {
			Thread.yield();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {}
		}
	}

	private void runJobFile(FileInfo jobFile) {
		//  create the job detail to be scheduled
		SDDJobDetail sddJobDetail =
			new SDDJobDetail(new RandomGUID(false).toString());

		//  set the job file
		sddJobDetail.setJobFile(jobFile);

		//  log its runs where the command line says
		if (jobLogLocation != null) {
			sddJobDetail.setJobLogDestination(new DestinationInfo(
				new FileInfo(jobLogLocation.getParent(), "Container"), jobLogLocation.getName()));
		}

		//  if hiding results or scheduling automatically
		if (Boolean.valueOf((String)commandLineArguments.get("hideResults")).booleanValue() ||
			Boolean.valueOf((String)commandLineArguments.get("autoSchedule")).booleanValue() ) {
			//  get the authentication information
			Hashtable jobAuthInfo =
				schedulerEditor.getJobAuthInfo(jobFile);
			sddJobDetail.setJobAuthentication(jobAuthInfo);
	
			//  create the trigger
			SDDJobTrigger trigger = new SDDJobTrigger(SDDJobTrigger.ONCE, sddJobDetail.getName());
			sddJobDetail.setJobTrigger(trigger);
			sddJobDetail.setName(trigger.getName());

			//  start the schedule shortly from now
			Calendar calendar = Calendar.getInstance();
			// 120 * 1000 = 120000 ms, so the first run starts two minutes after this call.
			calendar.setTimeInMillis(new Date().getTime() + (120*1000) );  // 2 minutes from now
			trigger.setStartTime(calendar.getTime());
			trigger.setTimeZone(TimeZone.getDefault());
			// The address is null when emailAddress is not given on the command line.
			trigger.setEmailAddress((String)commandLineArguments.get("emailAddress"));
			trigger.setNotifyOnSuccess(true);
			trigger.setNotifyOnFailure(true);
			
			//  save off
			boolean saveOK = schedulerEditor.saveSchedule(sddJobDetail, false, false);
		    logger.debug("Save of schedule = " + saveOK);
			
		}  // end if if hiding results / running job in background
		
		else {
			List jobsToSchedule = new ArrayList();
			// In interactive mode the job is handed to the editor with no messages, for the user
			// to schedule.
			jobsToSchedule.add( new CodedMessageReturnValue( new CodedMessage[0], sddJobDetail ));
			if (!jobsToSchedule.isEmpty()){
				schedulerEditor.setJobsToSchedule(jobsToSchedule) ;
			}
		}  // end if not hiding results / running job in background
		
	}
	/*
	 * The main method for starting the application
	 **/
    public static void main(String argv[]) 
	{
		new SchedulerAppLoader(argv, null);
    }
    
/*
 * Action for the exit menu item
 */
	AbstractAction actionFileExit = new AbstractAction()
	{
		// Field initializers run right after super(args), so this action exists before the
		// constructor registers the window listener that calls it.
		public void actionPerformed( ActionEvent e ) {close(false);}
	};

}
