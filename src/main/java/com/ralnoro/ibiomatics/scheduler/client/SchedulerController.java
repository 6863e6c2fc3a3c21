package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.framework.client.ApplicationFactory;
import com.ralnoro.ibiomatics.pacman.client.PaCManController;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.scheduler.server.SchedulerServerInterface;
import com.ralnoro.ibiomatics.selector.client.SelectorController;
import com.ralnoro.ibiomatics.utils.LoggingUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SchedulerController is used as the central point to access data and
 * information and perform Scheduler tasks.
 * Very similar to a controller in MVC.
 * <p>
 * For convenience it provides easy access to a SelectorController instance,
 * and a PacmanController instance for host and pool.
 */
public class SchedulerController {
   
   private static final String CLASS_NAME = SchedulerController.class.getName();
   private static final String MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.')+1)+'.';
   private static final Log logger = LogFactory.getLog(CLASS_NAME);
	/**
	 * The set is synchronized, and null panes are never added to it.
	 */
	private Set glassPanes = Collections.synchronizedSet(new HashSet()); 
   private List jobList = new ArrayList();
	private boolean durable = false;
	private boolean noKeepAfterRestart = true;
	private boolean keepRunningAfterRestart = true;
   private static final String SCHEDULER_SERVER_CLASS = "com.ralnoro.ibiomatics.scheduler.server.SchedulerServer";
	private Map props = null;
   private String connectionID = null;
   private String appID = null;
   private ApplicationFactory appFactory = null;
   private SchedulerServerInterface schedulerServer = null;
   private SelectorController selectorController = null;
   private PaCManController pacmanController = null;
   private PaCManController poolPacmanController = null;
   private boolean dirty = false; //means the model has changed and has not been persisted!
	private boolean auditSwitch = false;
   
   /**
    * Constructs the SchedulerController instance, using the application
    * properties and application factory passed in, and creating
    * SelectorController and PacmanController instances.
    * @param props application properties object
    * @param applicationFactory the application factory object
    * @throws Exception if connection to server fails or cannot be created.
    */
   public SchedulerController(Map props, ApplicationFactory applicationFactory) throws Exception {
   	this.props = props;
   	appFactory = applicationFactory;
      connectionID = (String)props.get("connectionID");
      // The time in milliseconds makes a per-instance ID, for example "_SDD_SCHED_NOW_" followed
      // by 13 digits. The selector and PaCMan controllers connect under this ID, while the
      // scheduler server keeps the connectionID from props.
      appID = "_SDD_SCHED_NOW_" + new Date().getTime();
      try {
         if (null==appFactory) {
            appFactory = new ApplicationFactory(props);
         }
         // Only this connection is fatal: any failure is rethrown, and the original exception
         // survives only as text in the message.
         schedulerServer = (SchedulerServerInterface)appFactory.createApplication(SCHEDULER_SERVER_CLASS, connectionID);
      } catch (Exception ex) {
         ex.printStackTrace();
         //---------------------------------------------------------------------------
         throw new Exception("Connection to server NOT established:\n" + ex);
         //---------------------------------------------------------------------------
       }
		logger.debug("SDDSchedulerServer connection established.");
		// This is a copy, so overriding connectionID here leaves the caller's props unchanged for
		// the server connection and for later lazy creation.
		Hashtable propsSelector = new Hashtable(props);
		propsSelector.put("connectionID", appID);
      //------------------------------------------------------------------------------------------
      try {
         selectorController = new SelectorController(propsSelector,appFactory);
      } catch (Exception ex) {
         //Don't throw Exception, our behavior is to continue without having this active!!
         logger.error("Error creating SelectorController.", ex);
         selectorController = null;
      }
      //------------------------------------------------------------------------------------------
		Hashtable propsPacman = new Hashtable(props);
		propsPacman.put("connectionID", appID);
      //------------------------------------------------------------------------------------------
      try {
         pacmanController = new PaCManController(propsPacman,appFactory);
         // A pool is chosen only when pooling is on and none is set. The pool controller opened
         // for it is what getPacmanController returns and what close() releases separately.
         if (pacmanController.isPoolingEnabled() && pacmanController.getPool()==null) {
            pacmanController.setPool(pacmanController.getSASManagerController().getSystemDefaultPool());
            poolPacmanController = pacmanController.getControllerForPool(pacmanController.getPool()); //open new one!!
         }
      } catch (Exception ex) {
         //Don't throw Exception, our behavior is to continue without having this active!!
         logger.error("Error creating PaCManController.", ex);
         // If this fails after setPool, poolPacmanController may still be null, so both
         // controllers are unavailable. The controller opened first is released.
         if (pacmanController != null) {
            pacmanController.close();
         }
         pacmanController = null;
      }
      //------------------------------------------------------------------------------------------
   }
   /**
    * Gets the ApplicationFactory instance this class is using for 
    * its application connections.
    * @return the ApplicationFactory
    */
   public ApplicationFactory getApplicationFactory() {
   	return appFactory;
   }
   /**
    * Gets the Scheduler job list from the scheduler server.
    * @return CodedMessageReturnValue
    * @throws Exception
    */
   public CodedMessageReturnValue[] getJobs() throws Exception {
      CodedMessageReturnValue[] cmrvArray = null;
      //---------------------------------------------------------------------------
      cmrvArray = schedulerServer.getJobs();
      // The cache is replaced, not merged. A null array from the server leaves it empty.
      jobList.clear();
      for (int j=0; j<(cmrvArray!=null?cmrvArray.length:0); j++) {
         jobList.add(cmrvArray[j]);
      }
      return cmrvArray;
   }
   /**
    * Sets a job to the scheduler server.
    * @param sddJobDetail
    * @param overwrite
    * @param credentialsUpdated
    * @return CodedMessageReturnValue
    * @throws Exception
    */
   public CodedMessageReturnValue setJob(SDDJobDetail sddJobDetail, boolean overwrite, boolean credentialsUpdated) throws Exception {
      return schedulerServer.setJob(sddJobDetail, overwrite,credentialsUpdated);
   }
   /**
    * Pauses a job to the scheduler server.
    * @param sddJobDetail
    * @throws Exception
    */
   public void pauseJob(SDDJobDetail sddJobDetail) throws Exception {
      schedulerServer.pauseJob(sddJobDetail);
   }
   /**
    * UnPauses a job to the scheduler server.
    * @param sddJobDetail
    * @throws Exception
    */
   public void resumeJob(SDDJobDetail sddJobDetail) throws Exception {
      schedulerServer.resumeJob(sddJobDetail);
   }
   public List getJobList () {
   	// This returns the live list, not a copy, so callers see later refreshes and their changes
   	// alter this controller's list.
   	return jobList;
   }
   public void setJobs(CodedMessageReturnValue[] jobs) {
      jobList.clear();
      for (int j=0; j<(jobs!=null?jobs.length:0); j++) {
         jobList.add(jobs[j]);
      }
   }
   public void setJobList(List jobs) {
      // The given list becomes the internal list itself, so a later getJobs or setJobs clears and
      // refills the caller's list.
      jobList = jobs;
   }
 
   /**
    * Gets the SelectorController instance that this class contains.
    * You may also create your own new instance of this type as needed.
    * @return the SelectorController instance
    */
   public SelectorController getSelectorController() {
      if (selectorController==null) {
	      //------------------------------------------------------------------------------------------
	      try {
				// When the controller is recreated here, connectionID is not overridden. It
				// connects under the connectionID from props, not under appID as in the
				// constructor.
				Hashtable propsSelector = new Hashtable(props);
		      selectorController = new SelectorController(propsSelector,appFactory);
	      } catch (Exception ex) {
	         //Don't throw Exception, our behavior is to continue without having this active!!
	         logger.error("Error creating SelectorController.", ex);
	         selectorController = null;
	      }
      }
      //------------------------------------------------------------------------------------------
      return selectorController;
   }
   
   /**
    * Gets the PaCManController for the currently selected pool.
    * @return the PaCManController instance
    */
   public PaCManController getPacmanController() {
      // This prefers the pool-specific controller. It returns null when PaCMan creation failed in
      // the constructor.
      return (poolPacmanController!=null ? poolPacmanController : pacmanController);
   }
   
   public void deleteJob(SDDJobDetail sddJobDetail) throws Exception {
		schedulerServer.deleteJob(sddJobDetail);
   }
   /**
    * Closes all connections to server, and all client resources associated.
    */
   public void close() {
      // Each resource is closed in its own try, so one failure does not stop the rest from
      // closing.
      if (selectorController!=null) {
	      try {
	         logger.debug("Closing selectorController.....");
	         selectorController.close();
	      } catch (Exception ex) {
	         logger.error("ERROR trying to close SelectorController from SchedulerController.", ex);
	      }
      }
      if (pacmanController!=null) {
	      try {
	         logger.debug("Closing pacmanController.....");
	         pacmanController.close();
	      } catch (Exception ex) {
	         logger.error("ERROR trying to close pacmanController from SchedulerController.", ex);
	      }
      }
      if (poolPacmanController!=null) {
	      try {
	         logger.debug("Closing poolPacmanController.....");
	         poolPacmanController.close();
	      } catch (Exception ex) {
	         logger.error("ERROR trying to close poolPacmanController from SchedulerController.", ex);
	      }
      }
      //-----------------------------------------------------------------------------------
      try {
      	if (schedulerServer!=null) {
      		// The server is released with the same class name and connectionID used to create it,
      		// after the client controllers are closed.
      		appFactory.releaseApplication(schedulerServer, SCHEDULER_SERVER_CLASS, connectionID);
      	}
      } catch (Exception ex) {
         ex.printStackTrace();
         //---------------------------------------------------------------------------
         logger.error("Error closing SchedulerServer server.", ex);
         //Do not throw exception, but continue quitting.
         //---------------------------------------------------------------------------
      }
      logger.debug("SchedulerServer connection closed.");
      //-----------------------------------------------------------------------------------
   }
 
	public boolean scheduleExists(String scheduleName) throws Exception {
		return schedulerServer.scheduleExists(scheduleName);
	}
	/**
	 * Indicates whether user has made changes to the Scheduler model that have not been persisted to the server.
	 * @return dirty
	 */
	public boolean isDirty() {
		return dirty;
	}
	/**
	 * Sets the dirty flag for this app, to indicate if user has made changes
	 * to the model that have not been persisted to the server.
	 * @param newVal
	 */
	public void setDirty(boolean newVal) {
		dirty=newVal;
	}
	/**
	 * Adds a glass pane to be controlled by this class.
	 * @param glp
	 */
	public void addGlassPane(Component glp) {
		logger.trace("Adding glassPane as " + (glp==null ? "null" : glp.getClass().getName()));
		if (glp!=null) {
			glassPanes.add(glp);
		}
	}
	public String[][] getScheduleTypes() {
      // Each row holds a one-letter schedule code and its label. A new array is built on every
      // call, so callers may modify it.
      String[][]opts = new String[][] {{"D","Daily"},{"W","Weekly"},{"M","Monthly"},{"O","Once"}};
      return opts;
	}
   public String[][] getDaysOfWeek() {
      // Day codes run from 1 for Sunday to 7 for Saturday, the same numbering as
      // java.util.Calendar.
      String[][] ret = new String[7][2];
      ret[0][0]="1"; ret[0][1]="Sunday";
      ret[1][0]="2"; ret[1][1]="Monday";
      ret[2][0]="3"; ret[2][1]="Tuesday";
      ret[3][0]="4"; ret[3][1]="Wednesday";
      ret[4][0]="5"; ret[4][1]="Thursday";
      ret[5][0]="6"; ret[5][1]="Friday";
      ret[6][0]="7"; ret[6][1]="Saturday";
      return ret;
   }
	public boolean getAudit() {
		return auditSwitch;
	}
	public boolean isAdmin() throws Exception {
		return schedulerServer.isAdmin();
	}
	public String getAdmin() throws Exception {
		return schedulerServer.getAdmins();
	}
	public void setAdmin(String admin) throws Exception {
		schedulerServer.setAdmin(admin);
	}
	public String getEmailAddresses() throws Exception {
		return schedulerServer.getEmailAddress();
	}
	public int getTriggerStatus(SDDJobTrigger trigger) throws Exception {
		return schedulerServer.getTriggerStatus(trigger);
	}
	public void setAudit(boolean newVal) {
      try {
			// If pacmanController is null, the NullPointerException is caught and logged.
			// auditSwitch changes only when the server call succeeds.
			pacmanController.setAudit(newVal);
			auditSwitch=newVal;
      } catch (Exception ex) {
			logger.error("ERROR: trying to set audit on server", ex);
      }
      // Logging is reloaded whether or not the audit call succeeded.
      try {
			LoggingUtils.reloadLoggingConfiguration();
      } catch (Exception ex) {
			logger.error("ERROR: trying to reloadLoggingConfiguration", ex);
      }
	}
	public static void handleException(Component parent, String message, Exception ex) {
	   // The dialog is modal, so the stack trace is printed only after the user dismisses it.
	   JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	   ex.printStackTrace();
	}
}
