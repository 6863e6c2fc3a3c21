/*
 * Builds a two-tab Swing panel that edits the timing, e-mail notification and pool settings of a
 * scheduled job, and shows it in a modal OK/Cancel dialog. The constructor lays out a name row
 * above the tabs, and the nested ScheduleEditPane and ScheduleOptionsPane constructors create the
 * widgets and store them in this panel's fields, so those fields stay null until construction
 * ends. setValues copies a job's trigger, or a fresh default trigger, into the widgets. getValues
 * reads the widgets back into a new SDDJobTrigger and needs the job that setValues stored, so
 * setValues must run first. The selected schedule type decides which of four detail panels is
 * visible and which time spinner getValues reads.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.nls.Utils;
import com.ralnoro.ibiomatics.pacman.sasmanager.client.SASPoolChooser;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.scheduler.server.ValidationException;
import com.ralnoro.solutions.app.visuals.DateEditor;
import com.ralnoro.solutions.app.visuals.DefaultIconMap;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("serial")
public class ScheduleOptions extends JPanel {
	
	private static final String CLASS_NAME = ScheduleOptions.class.getName();
    /**
     * Resource-key prefix made of the class's simple name plus a dot, for example
     * "ScheduleOptions.". lastIndexOf('.') finds the last package separator, and adding 1 skips
     * past it. The value is package-visible, so the nested panes can pass it with their own keys.
     */
    static final String MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.') + 1) + ".";
	private static final Log logger = LogFactory.getLog(CLASS_NAME);

    /**
     * Supplies the schedule types, weekday rows, default e-mail addresses and duplicate-name
     * check, and also tells whether pooling is enabled. It is read by both nested panes during
     * construction, so it is assigned before they are built.
     */
    protected SchedulerController schedulerController = null;
	/**
	 * Tab 0 holds the schedule editor and tab 1 the options. The OK handler selects index 1 to
	 * bring the e-mail field into view, so changing the tab order would send it to the wrong tab.
	 */
	protected JTabbedPane tabbedpane = new JTabbedPane();
		
	private ScheduleEditPane scheduleEditPane = null;
    private ScheduleOptionsPane scheduleOptionsPane = null;

	private JButton btnOK 		= new JButton( Utils.getCommonStringResource("Ok.txt") );
	private JButton btnCancel 	= new JButton( Utils.getCommonStringResource("Cancel.txt") );
	private JButton btnApply 	= new JButton( Utils.getCommonStringResource("Apply.txt") );
	
	protected JPanel scheduleTypeMainPanel = null;
	protected JPanel scheduleTypePanel = null;
	protected JPanel scheduleTypeDetailsPanel = null;
	/**
	 * Border of the details panel. Its title is rewritten to the schedule-job label plus the type
	 * name by buildScheduleTypesList and by the type combo's listener.
	 */
	protected TitledBorder titleBorder = null;
	/**
	 * oncePanel, dailyPanel, weeklyPanel and monthlyPanel all occupy the same grid cell (0,0) of
	 * the details panel. Only one is set visible at a time, so the visible one decides what the
	 * user sees.
	 */
	protected JPanel oncePanel = null;
	protected JPanel dailyPanel = null;
	protected JPanel weeklyPanel = null;
	protected JPanel monthlyPanel = null;
	protected JPanel emailPanel = null;
	protected JPanel poolPanel = null;
    /**
     * Created only when pooling is enabled and otherwise left null. setValues and getValues check
     * the same pooling flag before using it, and close() checks for null.
     */
    protected SASPoolChooser sasPoolChooser = null;
		
	protected JLabel lblScheduleJob = null;
	protected JComboBox cboScheduleType = null;	
	
  	protected JLabel lblStartTime = null;
  	protected JLabel lblStartDate = null;
  	
  	/**
  	 * One time spinner per schedule type. setValues loads all four with the same start time, so
  	 * switching type keeps the chosen time, while getValues reads only the spinner that matches
  	 * the selected type.
  	 */
  	protected JSpinner onceSpnTime = null;
	protected JSpinner dailySpnTime = null;
  	protected JSpinner monthlySpnTime = null;
  	protected JSpinner weeklySpnTime = null;
  	
  	protected JSpinner.DateEditor onceSpnEditor = null;
	protected JSpinner.DateEditor monthlySpnEditor = null;
	protected JSpinner.DateEditor dailySpnEditor = null;
	protected JSpinner.DateEditor weeklySpnEditor = null;
	
	protected JScrollPane scrollPane = null;
	protected JList existingSchedules = null;
	
	protected JLabel lblEvery = null;
	protected JSpinner spnWeekly = null;
	/**
	 * Day-of-month spinner for the monthly "day N" option. It is enabled only while rdoNumDay is
	 * selected.
	 */
	protected JSpinner spnMonthly = null;
	
	protected JLabel lblWeeks = null;
	protected JLabel lblOn = null;
	/**
	 * The two monthly radio buttons are not in a ButtonGroup. Their item listeners keep them
	 * mutually exclusive by selecting the opposite button whenever one changes.
	 */
	protected JRadioButton rdoNumDay = null;
	protected JRadioButton rdoThePickDay = null;
	protected JLabel lblOfTheMonth = null;
	/**
	 * Rows are {code, label}. The codes are "1" to "4" and "L", and getValues passes the selected
	 * code to the trigger unchanged.
	 */
	protected JComboBox cboWhichDay = null;
	/**
	 * Rows come from the controller as {number, name}, and the number is parsed as the weekday
	 * when the monthly "the" option is chosen.
	 */
	protected JComboBox cboDayWeek = null;
	protected JLabel lblRunOn = null;
	protected JLabel lblDays = null;
	
	/**
	 * Backs spnMonthly and holds the day of the month, from 1 to 31 in steps of 1. setValues
	 * writes the trigger's first day of month into it, and getValues reads it back as an Integer.
	 */
	protected SpinnerNumberModel dailySpnModel = null;
	
	protected JComboBox cboOnceDate = null;
	
	protected DateEditor runOnceDateEditor = null;
	/**
	 * Supplies only the date part of the start time. getValues overwrites the hour and minute with
	 * those from the time spinner of the selected type.
	 */
	protected DateEditor startDateEditor = null;
	
	protected JTextField txtSchedName =  null;
		
	protected JLabel lblEmailAddress =  null;
	protected JTextField txtEmailAddress =  null;
	protected JLabel lblEmailExample =  null;
	protected JCheckBox chbEmailSuccessful =  null;
	protected JCheckBox chbEmailFailure =  null;
	
	/**
	 * Rows are {code, label}. The code is one of O, D, W or M and is compared case-insensitively,
	 * while the label is what the trigger is built from and what setValues matches against.
	 */
	private String[][] scheduleTypes = null;
	private String[][] daysOfWeek = null;
	
	protected JCheckBox chbMon = null;
	protected JCheckBox chbTues = null;
	protected JCheckBox chbWed = null;
	protected JCheckBox chbThu = null;
	protected JCheckBox chbFri = null;
	protected JCheckBox chbSat = null;
	protected JCheckBox chbSun = null;
	
	protected JCheckBox chbJan = null;
	protected JCheckBox chbFeb = null;
	protected JCheckBox chbMar = null;
	protected JCheckBox chbApr = null;
	protected JCheckBox chbMay = null;
	protected JCheckBox chbJun = null;
	protected JCheckBox chbJul = null;
	protected JCheckBox chbAug = null;
	protected JCheckBox chbSep = null;
	protected JCheckBox chbOct = null;
	protected JCheckBox chbNov = null;
	protected JCheckBox chbDec = null;
	
	/**
	 * Weekday rows from the controller, {number, name}. getValues maps each ticked checkbox to a
	 * number by matching a three-letter prefix against the upper-cased name.
	 */
	protected String[][] weekDays = null;
	
	private JDialog dialog = null;
	/**
	 * Starts as CANCEL_OPTION and changes only in the OK and Cancel handlers. On a first showing,
	 * any other way of closing the dialog therefore reports cancel.
	 */
	private int dialogReturn = JOptionPane.CANCEL_OPTION;
	
	/**
	 * When true, the OK handler skips the check for an existing schedule with the same name, so an
	 * already scheduled job can be edited without being rejected as a duplicate.
	 */
	private boolean alreadyScheduled = false;
	/**
	 * Set by setValues. getValues builds the trigger with this job's name, and the OK handler
	 * checks that name for duplicates, so both fail if setValues has not run.
	 */
	private SDDJobDetail sddJobDetail = null;
	
	/**
	 * Row 0 holds the name panel, which stretches only horizontally. Row 1 holds the tabbed pane
	 * with weighty 1, so it takes all extra height. One GridBagConstraints object is reused
	 * throughout because setConstraints stores a copy for each component, and one layout object
	 * serves several panels because constraints are kept per component.
	 */
	public ScheduleOptions( Component parent, boolean alreadyScheduled, SchedulerController schedulerController ) {
		super();
		
		this.schedulerController = schedulerController;
		this.alreadyScheduled = alreadyScheduled;
		
		GridBagLayout gridBag = new GridBagLayout(); 
		GridBagConstraints gbc = new GridBagConstraints(); 
		gbc.fill = GridBagConstraints.BOTH; 
		
		setLayout( gridBag );


		// Icon shown to the left of the schedule-name label.
		ImageIcon scheduleIcon = RB.createImage( "com/ralnoro/ibiomatics/scheduler/client/images/icon_schedules_16.gif" );

		//=========================================
		// Setup The Schedule Name Row
		//=========================================
		JPanel namePanel = new JPanel();
		namePanel.setLayout( gridBag );
		
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// weighty 0 keeps the name row at its preferred height when the panel grows.
		gridBag.setConstraints( namePanel, gbc );
		add( namePanel );
		
		// Add the job scheduler label
		JLabel lblName = new JLabel( RB.getStringResource( MAIN_RESOURCE_TAG, "scheduleName.txt" ), scheduleIcon, SwingConstants.LEFT );
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		// The label does not stretch (weightx 0) and is anchored east, so it sits against the text
		// field, which takes the spare width.
		gbc.anchor = GridBagConstraints.EAST;
		gridBag.setConstraints( lblName, gbc );
		namePanel.add( lblName );
		
		// Create the schedule name value textbox.
		txtSchedName = new JTextField();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.anchor = GridBagConstraints.WEST;
		gridBag.setConstraints( txtSchedName, gbc );
		namePanel.add( txtSchedName );
		
		//=========================================
		// Setup The Tabed Panels Row
		//=========================================		
		tabbedpane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		String name = RB.getStringResource( MAIN_RESOURCE_TAG, "schedule.txt" );
		// Building ScheduleEditPane fills this panel's schedule fields, including the type combo
		// and the four detail panels, and runs buildScheduleTypesList.
		tabbedpane.add( name, new ScheduleEditPane( this ) );
		name = RB.getStringResource( MAIN_RESOURCE_TAG, "options.txt" );
		// Building ScheduleOptionsPane fills the e-mail fields and, when pooling is enabled,
		// creates the pool chooser.
		tabbedpane.add( name, new ScheduleOptionsPane( this ) );
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		// Full vertical weight lets the tabs absorb any extra height of the dialog.
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 1, 1, 1, 1 );
		gbc.anchor = GridBagConstraints.WEST;
		gridBag.setConstraints( tabbedpane, gbc );
		add( tabbedpane );
	}
	
	/**
	 * Fills cboScheduleType from the controller and preselects the first row whose code is W. The
	 * selection is made before ScheduleEditPane attaches its item listener, so no event fires, and
	 * the weekly title and panel visibility are set by hand here. This is why titleBorder and the
	 * four detail panels must exist before this runs. With null types the combo is empty. On any
	 * exception the error is reported and an empty combo is still created, so the caller can keep
	 * adding listeners and layout to it.
	 */
	private void buildScheduleTypesList() {
		try {
			scheduleTypes = schedulerController.getScheduleTypes();
			
			if( scheduleTypes != null ) {
				cboScheduleType = new JComboBox( scheduleTypes ); 
					
				String[] type = null;
	
				for( int i=0; i< cboScheduleType.getItemCount(); i++ ) {
					type = (String[])cboScheduleType.getItemAt( i ); 
					
					// The code in column 0 is compared case-insensitively, so "w" also matches.
					if( type != null && type[ 0 ].equalsIgnoreCase( "W" ) ) { // Weekly
						// Set to be initially selected
						cboScheduleType.setSelectedIndex( i );
						// Also change the panels title
						titleBorder.setTitle( RB.getStringResource( "scheduleJob.txt" ) + " " + RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "weekly.txt" ) );
						// Shows the weekly panel and hides the other three, matching what the item
						// listener would do for W.
						weeklyPanel.setVisible( true );
						dailyPanel.setVisible( false );
						monthlyPanel.setVisible( false );
						oncePanel.setVisible( false );
						break;
					}
				}			
			} else {
				cboScheduleType = new JComboBox(); 
			}	
			// DefaultListCellRenderer is called first for its selection colours and focus border,
			// and then only the text is replaced. A String[] row shows its label in column 1, and
			// any other value shows its string form.
			cboScheduleType.setRenderer( new DefaultListCellRenderer() {
        		
        		public Component getListCellRendererComponent( JList list,Object value, int index, boolean isSelected, boolean cellHasFocus ) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					String name = null;
					if( value instanceof String[] ) {
						name = ((String[])value)[ 1 ];
					} else if( value instanceof String ) {
						name = (String)value;
					} else if( value != null ) {
						name = value.toString();
					}
					setText( name );
					return this;
				}	
			});
				
		} catch( Exception ex ) {
			SchedulerController.handleException( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "scheduleTypeException.txt" ), ex );
			// Keeps the combo non-null when the controller call fails, because ScheduleEditPane
			// adds a listener to it right after this method returns.
			if( cboScheduleType == null ) {
				cboScheduleType = new JComboBox();
			}
		}
	}
	
	/**
	 * Builds the fixed first/second/third/fourth/last list for the monthly "the" option and
	 * preselects the row with code "1". setSelectedItem is given the same array object found in
	 * the combo, so the match is exact.
	 */
	private void buildWhichDayList() {
		try {
			String[][] whichDays = new String[][] { { "1", "First" }, { "2", "Second" }, { "3", "Third" }, { "4", "Fourth" }, { "L", "Last" } };
			
			if( whichDays != null ) {
				// Each row is {code, label}. For example {"L", "Last"} is shown as "Last", and
				// getValues passes "L" to the trigger.
				cboWhichDay = new JComboBox( whichDays );
					
				String[] whichDay = null;
	
				for( int i=0; i< cboWhichDay.getItemCount(); i++ ) {
					whichDay = (String[])cboWhichDay.getItemAt( i );
					
					if( whichDay != null && whichDay[ 0 ].equals( "1" ) ) {
						// Set to be initially selected
						cboWhichDay.setSelectedItem( whichDay );
						break;
					}
				}			
			} else {
				cboWhichDay = new JComboBox(); 
			}	
			// Shows column 1 of a row, for example "Second" for {"2", "Second"}, while keeping the
			// default selection colours.
			cboWhichDay.setRenderer( new DefaultListCellRenderer() {
        		
        		public Component getListCellRendererComponent( JList list,Object value, int index, boolean isSelected, boolean cellHasFocus ) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					String name = null;
					if( value instanceof String[] ) {
						name = ((String[])value)[ 1 ];
					} else if( value instanceof String ) {
						name = (String)value;
					} else {
						name = value.toString();
					}
					setText( name );
					return this;
				}	
			});
				
		} catch( Exception ex ) {
			SchedulerController.handleException( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "scheduleTypeException.txt" ), ex );
		}
	}
	
	/**
	 * Fills cboDayWeek from the controller's weekday rows and preselects the row whose code is
	 * "2", the number this class's checkboxes use for Monday. With null rows the combo is created
	 * empty.
	 */
	private void buildWeekDayList() {
		try {
			weekDays = schedulerController.getDaysOfWeek();
			
			if( weekDays != null ) {
				cboDayWeek = new JComboBox( weekDays );
					
				String[] day = null;
	
				for( int i=0; i< cboDayWeek.getItemCount(); i++ ) {
					day = (String[])cboDayWeek.getItemAt( i );
					
					if( day != null && day[ 0 ].equals( "2" ) ) {
						// Set to be initially selected
						cboDayWeek.setSelectedItem( day );
						break;
					}
				}			
			} else {
				cboDayWeek = new JComboBox(); 
			}	
			// Shows the weekday name in column 1 rather than the array's default string form.
			cboDayWeek.setRenderer( new DefaultListCellRenderer() {
		
		        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					String name = null;
					if( value instanceof String[] ) {
						name = ((String[])value)[ 1 ];
					} else if( value instanceof String ) {
						name = (String)value;
					} else {
						name = value.toString();
					}
					setText( name );
					return this;
				}	
			});
				
		} catch( Exception ex ) {
			SchedulerController.handleException( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "scheduleTypeException.txt" ), ex );
		}
	}	
	
	/**
	 * Loads a job into the widgets. It uses the job's trigger, or a new one named after the job
	 * that carries the controller's default e-mail addresses. The type is chosen by label, the
	 * start time goes to the date editor and all four time spinners, and then the weekly days,
	 * monthly mode, day and months, e-mail flags and pool are copied in. The job is also kept for
	 * getValues and the OK handler.
	 */
	public void setValues( SDDJobDetail job ) {
		logger.debug( "opening schedule options for job file: " + ( job.getJobFile() != null ? job.getJobFile().getPath() : null ) +
			", with name: " + job.getName() );
					
		this.sddJobDetail = job;
		
		if( sddJobDetail != null ) {
			SDDJobTrigger trigger = null;
			if( sddJobDetail.getJobTrigger() != null ) {
				trigger = sddJobDetail.getJobTrigger();
			} else {
				// A new trigger starts with only the job name, so the rest of this method sees its
				// defaults. The default e-mail lookup may fail without stopping the load.
				trigger = new SDDJobTrigger( sddJobDetail.getName() );
				try {
					trigger.setEmailAddress( schedulerController.getEmailAddresses() );
				} catch ( Exception e ) {
					// just log, nothing we can do about it
					logger.error("Problem setting default email value", e);
				}
			}
			
			// Set the name
			txtSchedName.setText( sddJobDetail.getJobFile() != null ? sddJobDetail.getJobFile().getPath() : sddJobDetail.getName() );
			txtSchedName.setEditable( false );
			
			// Set the selected scheduled type selected
			String schedType = trigger.getTypeName();
			
			// The trigger's type name is matched against the label column (index 1), not the code.
			// Selecting a different index fires the combo's item listener, which swaps the visible
			// detail panel and the border title.
			if( schedType != null ) {
				String[] schedOp = null;
				for( int i=0; i< cboScheduleType.getItemCount(); i++ ) {
					schedOp = (String[])cboScheduleType.getItemAt( i );
					if( schedType.equalsIgnoreCase( schedOp[ 1 ] ) ) {
						cboScheduleType.setSelectedIndex( i );
						break;
					}
				} 
			}				
										
			// Set the start date
			Date startTime = trigger.getStartTime();
	
			// No start time yet: set spinner to a default value
		    if (startTime == null) {
		      //  2 minutes from now
		      startTime = new Date(System.currentTimeMillis() + 120000);
		    }
		    startDateEditor.setDate(startTime);
	
	    	// All four spinners receive the same Date. Their "h:mm a" editors show only the time,
	    	// but the full date stays in each model.
	    	onceSpnTime.getModel().setValue( startTime );
	    	dailySpnTime.getModel().setValue( startTime );
		    weeklySpnTime.getModel().setValue( startTime );
	    	monthlySpnTime.getModel().setValue( startTime );
	    	
			if( trigger.isWeekly() ) {
				int[] daysOfWeek = trigger.getDaysOfWeek();
				// Day numbers run from Sunday as 1 to Saturday as 7, as with Calendar.SUNDAY
				// through Calendar.SATURDAY. For example, {2, 4} ticks Monday and Wednesday and
				// clears the rest.
				chbSun.setSelected( contains( daysOfWeek, 1 ) );
				chbMon.setSelected( contains( daysOfWeek, 2 ) );  
				chbTues.setSelected( contains( daysOfWeek, 3 ) ); 
				chbWed.setSelected( contains( daysOfWeek, 4 ) ); 
				chbThu.setSelected( contains( daysOfWeek, 5 ) ); 
				chbFri.setSelected( contains( daysOfWeek, 6 ) ); 
				chbSat.setSelected( contains( daysOfWeek, 7 ) ); 	
			} else if( trigger.isMonthly() ) {
				// A non-zero value means the "the Nth weekday" mode, and 0 means a plain day
				// number. getValues writes 0 for the day-number mode, which keeps the two methods
				// consistent.
				if( trigger.getFirstSecondLast() != 0 ) {
					// Each setSelected call fires the radio listeners, which enable the two combos
					// and disable the day spinner for this mode.
					rdoNumDay.setSelected( false );
					rdoThePickDay.setSelected( true );
					
					String firstSecondLast = trigger.getFirstSecondLastName(); 
					String[] whichDay = null;
		
					// Matches the trigger's name for the position against the codes "1" to "4" and
					// "L", ignoring case. When nothing matches, the previous selection stays.
					for( int i=0; i < ( cboWhichDay != null ? cboWhichDay.getItemCount() : 0 ); i++ ) {
						whichDay = (String[])cboWhichDay.getItemAt( i );
						if( whichDay != null && whichDay[ 0 ].equalsIgnoreCase( firstSecondLast ) ) {
							cboWhichDay.setSelectedItem( whichDay );
							break;
						}
					}					

					// Only the first weekday of the trigger is used in this mode, and it is
					// matched by its decimal string against the combo's codes.
					int dayOfWeek =  ( (trigger.getDaysOfWeek())[ 0 ] );
					String[] day = null;
					for(int i = 0; i < cboDayWeek.getItemCount() ; i++) {
						day = (String[])cboDayWeek.getItemAt( i );
						if( day != null && day[ 0 ].equals( Integer.toString( dayOfWeek ) ) ) {
							cboDayWeek.setSelectedItem( day );
							break;
						}
					}
				} else {
					rdoNumDay.setSelected( true );
					rdoThePickDay.setSelected( false ); 
					// Only the first day of month is shown. For example, days {15} puts 15 in the
					// spinner.
					Integer intDayOfMonth = new Integer( ((trigger.getDaysOfMonth())[ 0 ]) );
					dailySpnModel.setValue( intDayOfMonth );
				} 
				
				// The months run from 1 for January to 12 for December, the same numbers as the
				// month checkboxes' action commands.
				int[] months = trigger.getMonths();
				chbJan.setSelected( contains( months, 1 ) );
				chbFeb.setSelected( contains( months, 2 ) );
				chbMar.setSelected( contains( months, 3 ) ); 
				chbApr.setSelected( contains( months, 4 ) );
				chbMay.setSelected( contains( months, 5 ) );  
				chbJun.setSelected( contains( months, 6 ) ); 
				chbJul.setSelected( contains( months, 7 ) ); 	
				chbAug.setSelected( contains( months, 8 ) ); 
				chbSep.setSelected( contains( months, 9 ) ); 
				chbOct.setSelected( contains( months, 10 ) ); 
				chbNov.setSelected( contains( months, 11 ) ); 
				chbDec.setSelected( contains( months, 12 ) ); 
			}
			
			// Setup the email settings
			txtEmailAddress.setText( trigger.getEmailAddress() );			
			chbEmailSuccessful.setSelected( trigger.notifyOnSuccess() );			
			chbEmailFailure.setSelected( trigger.notifyOnFailure() );
			// Keeps the address field editable only when at least one notification is on, the same
			// rule the two checkbox listeners apply.
			if( !trigger.notifyOnSuccess() && !trigger.notifyOnFailure() ) {
				txtEmailAddress.setEditable( false );
			} else {
				txtEmailAddress.setEditable( true );
			}

			// Set up the SAS Pool information
			if( schedulerController.getPacmanController().isPoolingEnabled() ) {
				if( trigger.getPool() != null ) {
					sasPoolChooser.setSelectedPool( trigger.getPool() );
				} else {
					sasPoolChooser.setSelectedPool( schedulerController.getPacmanController().getSASManagerController().getSystemDefaultPool() );
				}
			}
		}
	}
	
	/**
	 * Linear search that returns true as soon as x is found. An empty array gives false, and
	 * values must not be null.
	 */
	private boolean contains( int[] values, int x ) {
		for( int i=0; i<values.length; i++ ) {
			if( values[ i ] == x ) { return true; }
		}
		return false;
	}
	
	/**
	 * Builds a new trigger from the selected type's label and the stored job's name. The start
	 * time is the start-date editor's date with the hour and minute from the spinner for that
	 * type. Weekly adds weekday numbers, and monthly adds either a day number or a position and
	 * weekday, plus the months. If a setter throws ValidationException, the error is shown and the
	 * remaining steps in the try block are skipped, but the partly filled trigger is still
	 * returned.
	 */
	public SDDJobTrigger getValues() {
		
		String[] schedType = (String[])cboScheduleType.getSelectedItem();
		// Column 1, the label, names the trigger type, while column 0, the code, picks the branch
		// below.
		SDDJobTrigger trigger = new SDDJobTrigger( schedType[ 1 ], sddJobDetail.getName() );
		
		Calendar calendar = Calendar.getInstance();
		// Seeds the result with the chosen date. For example, if the spinner reads 2:30 PM,
		// setTime changes only the hour to 14 and the minute to 30 on that date, and seconds and
		// milliseconds stay as the editor had them.
		calendar.setTime(startDateEditor.getDate());
		
		
	    //Get times polled on various components
		try {		
			// Once and daily triggers take only the start time, and the day itself comes from the
			// start-date editor.
			if( schedType[ 0 ].equalsIgnoreCase( "O" ) ) {
				setTime( calendar, onceSpnEditor.getModel().getDate() );
			} else if( schedType[ 0 ].equalsIgnoreCase( "D" ) ) {
				setTime( calendar, dailySpnEditor.getModel().getDate() );
			} else if( schedType[ 0 ].equalsIgnoreCase( "W" ) ) {
				// From Check boxes
				Vector daysOfWeekSelected = new Vector();			
				// Abbreviations are collected in Monday-to-Sunday order and turned into numbers
				// below.
				if( chbMon.isSelected() ) daysOfWeekSelected.add( "MON" );
				if( chbTues.isSelected() ) daysOfWeekSelected.add( "TUE" );
				if( chbWed.isSelected() ) daysOfWeekSelected.add( "WED" );
				if( chbThu.isSelected() ) daysOfWeekSelected.add( "THU" );
				if( chbFri.isSelected() ) daysOfWeekSelected.add( "FRI" );
				if( chbSat.isSelected() ) daysOfWeekSelected.add( "SAT" );
				if( chbSun.isSelected() ) daysOfWeekSelected.add( "SUN" );			
							
				List l = new ArrayList();
				if(  !daysOfWeekSelected.isEmpty() && weekDays != null ) {
					for( int j=0; j < daysOfWeekSelected.size(); j++ ) {
						String daySelected = (String)daysOfWeekSelected.get( j );
						for( int i=0; i < weekDays.length; i++ ) {
							String[] weekDay = weekDays[ i ];
							// Prefix match on the upper-cased name. For example, "MON" matches a
							// row named "Monday", and that row's code, such as "2", becomes 2.
							// Only the first matching row counts for each day.
							if( weekDay[ 1 ].toUpperCase().startsWith( daySelected.toUpperCase() ) ) {
								l.add( Integer.valueOf( weekDay[ 0 ] ) ); 
								break;
							}
						}
					}
				}
				// toArray fills an Integer[] sized to the list, so an empty selection gives a
				// zero-length array rather than null.
				Integer[] daysOfWeek = (Integer[])l.toArray(new Integer[]{});
				if( daysOfWeek != null ) {
					trigger.setDaysOfWeek( convert( daysOfWeek ) );
				}
				setTime( calendar, weeklySpnEditor.getModel().getDate() );
			} else if( schedType[ 0 ].equalsIgnoreCase( "M" ) ) {
				//If the "day" radio button is selected, use the number
				//in the spinner. Otherwise set the first, second, third...
				//last day of the week to run the schedule on.
				if( rdoNumDay.isSelected() ) {
					// 0 marks the day-number mode, which setValues recognises when it reloads the
					// trigger.
					trigger.setFirstSecondLast( 0 );
					trigger.setDayOfMonth( (Integer)dailySpnModel.getValue() );
				} else {
					String[] firstSecondLast = (String[])cboWhichDay.getSelectedItem();
					// The code string ("1" to "4" or "L") is passed to the trigger, and the
					// weekday code is parsed to an int.
					trigger.setFirstSecondLast( firstSecondLast[ 0 ] );

					// Set the day of the week this should run on
					String[] dayOfWeek = (String[])cboDayWeek.getSelectedItem();
					trigger.setDayOfWeek( Integer.parseInt( dayOfWeek[ 0 ] ) );
				}

				// Get the months which this job should run in.					
				Vector months = new Vector();
				if( chbJan.isSelected() ) months.add( chbJan.getActionCommand() );
				if( chbFeb.isSelected() ) months.add( chbFeb.getActionCommand() );
				if( chbMar.isSelected() ) months.add( chbMar.getActionCommand() );
				if( chbApr.isSelected() ) months.add( chbApr.getActionCommand() );
				if( chbMay.isSelected() ) months.add( chbMay.getActionCommand() );
				if( chbJun.isSelected() ) months.add( chbJun.getActionCommand() );
				if( chbJul.isSelected() ) months.add( chbJul.getActionCommand() );
				if( chbAug.isSelected() ) months.add( chbAug.getActionCommand() );
				if( chbSep.isSelected() ) months.add( chbSep.getActionCommand() );
				if( chbOct.isSelected() ) months.add( chbOct.getActionCommand() );
				if( chbNov.isSelected() ) months.add( chbNov.getActionCommand() );
				if( chbDec.isSelected() ) months.add( chbDec.getActionCommand() );
				
				// Each selected month checkbox contributes its action command, "1" to "12". For
				// example, only March and October ticked gives {3, 10}. With no month ticked,
				// setMonths is not called and the trigger keeps its default.
				Integer[] monthInts = new Integer[ months.size() ];
				if(  !months.isEmpty() ) {
					for( int i=0; i < months.size(); i++ ) {
						monthInts[ i ] = Integer.valueOf( (String)months.get( i ) );
					} 				
					trigger.setMonths( convert( monthInts ) );
				}
				
				setTime( calendar, monthlySpnEditor.getModel().getDate() );
			} 	
			// Runs after the type-specific branch, so the date and the hour and minute are
			// combined before they are stored.
			trigger.setStartTime( calendar.getTime() );
			
			// Set the timezone
			trigger.setTimeZone( TimeZone.getDefault() );

			// Set the Email Notification data
			trigger.setEmailAddress( txtEmailAddress.getText() );
			// The notify flags are stored as shown, whatever the address field holds. The OK
			// handler is what requires an address when a flag is on.
			trigger.setNotifyOnSuccess( chbEmailSuccessful.isSelected() );
			trigger.setNotifyOnFailure( chbEmailFailure.isSelected() );
				
		} catch( ValidationException e ) {
			logger.error("Validation error", e );
			SchedulerController.handleException( this, RB.getStringResource( MAIN_RESOURCE_TAG, "validationException.txt" ),  e );
		}
		
		// Set the SAS pool settings
		if( schedulerController.getPacmanController().isPoolingEnabled() && sasPoolChooser.getSelectedPool() != null ) {
			trigger.setPool( sasPoolChooser.getSelectedPool().getName() );
		}
		
		return trigger;
	}
	
	/**
	 * Copies HOUR_OF_DAY and MINUTE from time into calendar and keeps calendar's date, seconds and
	 * milliseconds. Both calendars use the default zone, so the hour is read and written in the
	 * same zone.
	 */
	private void setTime(Calendar calendar, Date time ) {	
		logger.debug("Setting start time as; " + time);
		
		Calendar t = Calendar.getInstance();
		t.setTime(time);
		
		calendar.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
	}
	
	/**
	 * Unboxes each element into a new int array of the same length. A null source gives null, and
	 * a null element would throw during unboxing.
	 */
	private int[] convert( Integer[] source ) {
		if( source == null ) {
			return null;
		}
		int[] results = new int[ source.length ];
		for( int i=0; i< source.length; i++) {
			results[ i ] = source[ i ];
		}
		return results;
	}
	
	/**
	 * Wraps this panel in a new modal dialog with OK and Cancel, blocks until the dialog is
	 * disposed, and returns OK_OPTION or CANCEL_OPTION. A Frame parent is used directly, another
	 * Component parent is resolved to its frame, and any other parent leaves the dialog without an
	 * owner frame.
	 */
	public int showDialog( Object parent ) {

		// Find the frame for this component
		Frame parentFrame = null;
		if ( parent instanceof Component ) {
			parentFrame = JOptionPane.getFrameForComponent( (Component)parent);
		}
		if ( parent instanceof Frame ) {
			parentFrame = (Frame)parent;
		}
		
		// Create the dialog window with the panel removed.
		final JDialog schedOptionsDialog = new JDialog( parentFrame );
		schedOptionsDialog.setTitle( RB.getStringResource( MAIN_RESOURCE_TAG, "schedule.txt" ) );
		schedOptionsDialog.getContentPane().removeAll();
		// Fixed size of 400 by 425 pixels. setLocationRelativeTo(null) then centres the dialog on
		// the screen.
		schedOptionsDialog.setSize( 400, 425 );
		schedOptionsDialog.setModal( true );
		
		// Center the window
		schedOptionsDialog.setLocationRelativeTo( null );
		
		// Add the schedule options panel to the main Dialog panel
		// Setup the dialogs layout manager 
		GridBagLayout gridBag = new GridBagLayout(); 
		GridBagConstraints gbc = new GridBagConstraints(); 
		gbc.fill = GridBagConstraints.BOTH; 
		
		// Create the dialogs main panel which will contain the 
		// schedule options tabbed panel and ok and cancel buttons.
		JPanel mainDialogPanel = new JPanel( gridBag );
		schedOptionsDialog.getContentPane().add( mainDialogPanel );

		// Row 1
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.anchor = GridBagConstraints.CENTER;
		// This panel spans the three columns of row 0 and takes all extra space. Adding it to the
		// new dialog moves it out of any earlier parent.
		gridBag.setConstraints( this, gbc );
		mainDialogPanel.add( this );
		
		// Row 2 contains the main dialog buttons
		JPanel mainButtonsPanel = new JPanel();
		mainButtonsPanel.setLayout( gridBag );
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.anchor = GridBagConstraints.CENTER;
		// The button row keeps its preferred height (weighty 0) and is centred below the panel.
		gridBag.setConstraints( mainButtonsPanel, gbc );
		mainDialogPanel.add( mainButtonsPanel );

		// Main Dialog Buttons
		// OK Button
		final JButton btnOK = new JButton( Utils.getCommonStringResource("Ok.txt") );
		btnOK.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {	
						// The dialog closes only on the dispose branches below, which set OK; the
						// warning branches keep it open.
						try {
							// Warn user if the schedule name is blank.
							if( txtSchedName.getText().trim().length() == 0 ) {
								JOptionPane.showMessageDialog( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "blankNameMsg.txt" ), Utils.getCommonStringResource( "common.Warning.txt" ), JOptionPane.WARNING_MESSAGE );
								
							} else if( !alreadyScheduled && schedulerController.scheduleExists( sddJobDetail.getName() ) ) {
								JOptionPane.showMessageDialog( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "sameNameMessage.txt" ), Utils.getCommonStringResource( "common.Warning.txt" ), JOptionPane.WARNING_MESSAGE );
																
							} else if( txtEmailAddress.getText().trim().length() == 0 ) {
								// If a user checks the successful or failure check boxes, a valid email address is required
								if( chbEmailSuccessful.isSelected() || chbEmailFailure.isSelected() ) {
									JOptionPane.showMessageDialog( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "enterEmailMsg.txt" ), Utils.getCommonStringResource( "common.Warning.txt" ), JOptionPane.WARNING_MESSAGE );
									// Switches to the Options tab, index 1, where the address
									// field is.
									tabbedpane.setSelectedIndex( 1 );
								} else {
									dialogReturn = JOptionPane.OK_OPTION;
									schedOptionsDialog.dispose();
								}
							
							} else {
								dialogReturn = JOptionPane.OK_OPTION;
								schedOptionsDialog.dispose();
							}
						} catch( Exception ex ) {
							// A failure in any check, such as the duplicate lookup, is reported
							// and the dialog stays open with its result unchanged.
							SchedulerController.handleException( ScheduleOptions.this, RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "sameNameCheckEx.txt" ), ex );
						} 
					}
				});
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints( btnOK, gbc );
		mainButtonsPanel.add( btnOK );
		
		// Cancel Button
		final JButton btnCancel = new JButton( Utils.getCommonStringResource( "Cancel.txt" ) );
		btnCancel.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Sets the result explicitly, so a second showing after an earlier OK
						// still reports cancel.
						dialogReturn = JOptionPane.CANCEL_OPTION;
						schedOptionsDialog.dispose();
					}
				});
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints( btnCancel, gbc );
		mainButtonsPanel.add( btnCancel );

		// The dialog is modal, so this call returns only after one of the handlers disposes it or
		// the window is otherwise closed.
		schedOptionsDialog.show();
		
		return dialogReturn;
	}

	/**
	 * Closes the SAS pool chooser, if one was created.
	 */
	public void close() {
		if (this.sasPoolChooser != null) {
			this.sasPoolChooser.close();
		}
	}

	/**
	 * Builds the Schedule tab and stores every widget in the owner's fields. A main panel stacks a
	 * top row, with the type combo and the start-date editor, over a titled details panel in which
	 * the once, daily, weekly and monthly panels share one cell. The four panels and titleBorder
	 * are created before buildScheduleTypesList runs, because it sets their visibility and title,
	 * and the type listener is attached afterwards so that the initial selection fires no event.
	 */
	static class ScheduleEditPane extends JPanel {

		final ScheduleOptions owner;

		public ScheduleEditPane(ScheduleOptions owner) {
			super();
			this.owner = owner;
			GridBagLayout gridBag = new GridBagLayout();
			setLayout( gridBag );
			GridBagConstraints gbc = new GridBagConstraints(); 
			
			// All sub-panels share this pane's GridBagLayout instance, which keeps its constraints
			// per component.
			owner.weeklyPanel = new JPanel();
			owner.weeklyPanel.setLayout( gridBag );
			owner.dailyPanel = new JPanel();
			owner.dailyPanel.setLayout( gridBag );
			owner.monthlyPanel = new JPanel();
			owner.monthlyPanel.setLayout( gridBag );
			owner.oncePanel = new JPanel();
			owner.oncePanel.setLayout( gridBag );
			
			//=========================================
			// Setup The Tabed Panels Row
			//=========================================		
			owner.scheduleTypeMainPanel = new JPanel();
			owner.scheduleTypeMainPanel.setLayout( gridBag );
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1.0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.scheduleTypeMainPanel, gbc );
			add( owner.scheduleTypeMainPanel );
			
			// This is the upper panel in the tab panel for what schedule type will be run.
			owner.scheduleTypePanel = new JPanel();
			owner.scheduleTypePanel.setLayout( gridBag );
						
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.NORTH;
			gridBag.setConstraints( owner.scheduleTypePanel, gbc );
			owner.scheduleTypeMainPanel.add( owner.scheduleTypePanel );

			// This is the lower panel in the tab panel for the what schedule type will be run.
			owner.scheduleTypeDetailsPanel = new JPanel();
			owner.scheduleTypeDetailsPanel.setLayout( gridBag );

			owner.titleBorder = 
				BorderFactory.createTitledBorder( 
						BorderFactory.createEtchedBorder(), RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "schedule.txt" ), TitledBorder.LEFT, TitledBorder.TOP );
			owner.scheduleTypeDetailsPanel.setBorder( owner.titleBorder );
			
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			// weighty 1 lets the details panel, not the type row, take the extra height.
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.NORTH;
			gridBag.setConstraints( owner.scheduleTypeDetailsPanel, gbc );
			owner.scheduleTypeMainPanel.add( owner.scheduleTypeDetailsPanel );
		
			//=========================================
			// This is the upper panel in the tab panel 
			// for what schedule type will be run.
			//=========================================		
			// Add the job scheduler label
			owner.lblScheduleJob = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "scheduleJob.txt" ) );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.EAST;
			gridBag.setConstraints( owner.lblScheduleJob, gbc );
			owner.scheduleTypePanel.add( owner.lblScheduleJob );
			
			// Creates cboScheduleType and sets the initial weekly state. It needs titleBorder and
			// the four detail panels created above.
			owner.buildScheduleTypesList();
			owner.cboScheduleType.addItemListener( new ItemListener() {
					// Shows the detail panel matching the selected schedule type.
					public void itemStateChanged(ItemEvent evt) {
						// JComboBox fires once for the deselected item and once for the newly
						// selected one. Both calls read getSelectedItem, so both apply the same
						// type. A code other than O, D, W or M leaves the panels unchanged.
						JComboBox cb = (JComboBox)evt.getSource();
						String[] type = (String[])cb.getSelectedItem(); 

						if (type[0].equalsIgnoreCase("O")) {        // Run the job once
							owner.titleBorder.setTitle( RB.getStringResource( "scheduleJob.txt" ) + " " + RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "once.txt" ) );
							owner.oncePanel.setVisible( true );
							owner.dailyPanel.setVisible( false );
							owner.weeklyPanel.setVisible( false );
							owner.monthlyPanel.setVisible( false );
						} else if (type[0].equalsIgnoreCase("D")) { // Run the job daily.
							owner.titleBorder.setTitle( RB.getStringResource( "scheduleJob.txt" ) + " " + RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "daily.txt" ) );
							owner.dailyPanel.setVisible( true );
							owner.oncePanel.setVisible( false );
							owner.weeklyPanel.setVisible( false );
							owner.monthlyPanel.setVisible( false );
						} else if (type[0].equalsIgnoreCase("W")) { // Run the job weekly.
							owner.titleBorder.setTitle( RB.getStringResource( "scheduleJob.txt" ) + " " + RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "weekly.txt" ) );
							owner.weeklyPanel.setVisible( true );
							owner.dailyPanel.setVisible( false );
							owner.oncePanel.setVisible( false );
							owner.monthlyPanel.setVisible( false );
						} else if (type[0].equalsIgnoreCase("M")) { // Run the job monthly.
							owner.titleBorder.setTitle( RB.getStringResource( "scheduleJob.txt" ) + " " + RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "monthly.txt" ) );
							owner.monthlyPanel.setVisible( true );
							owner.dailyPanel.setVisible( false );
							owner.oncePanel.setVisible( false );
							owner.weeklyPanel.setVisible( false );
						}
					}
				  }
			);
			
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 4 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.cboScheduleType, gbc );
			owner.scheduleTypePanel.add( owner.cboScheduleType );
			
			// Start Time
			owner.lblStartDate = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "startDate.txt" ) );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblStartDate, gbc );
			owner.scheduleTypePanel.add( owner.lblStartDate );
			
			// The date editor takes an icon map built from the resource set.
			owner.startDateEditor = new DateEditor( new DefaultIconMap( RB.getResources() ) );
		    // Defaults to the current date and time until setValues replaces it.
		    owner.startDateEditor.setDate( new Date() );
		    
	    	gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.startDateEditor, gbc );
			
			owner.scheduleTypePanel.add( owner.startDateEditor );	
		    
			//=========================================
			// This is the lower panel in the tab panel 
			// for when the schedule type will be run.
			//=========================================
			// Weekly Panels
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			// The weekly panel is placed in cell (0,0) of the details panel, the same cell the
			// other three type panels use.
			gridBag.setConstraints( owner.weeklyPanel, gbc );
			owner.scheduleTypeDetailsPanel.add( owner.weeklyPanel );

			owner.lblEvery = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "every.txt" ) );
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.EAST;
			gridBag.setConstraints( owner.lblEvery, gbc );
			owner.weeklyPanel.add( owner.lblEvery );

			// Monday starts ticked. Each weekday's action command holds its Sunday-based number,
			// Monday being "2" and Sunday "1".
			owner.chbMon = new JCheckBox( RB.getStringResource( "monday.txt" ) );
			owner.chbMon.setSelected( true );
			owner.chbMon.setActionCommand( "2" );
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbMon, gbc );
			owner.weeklyPanel.add( owner.chbMon );
			
			owner.chbTues = new JCheckBox( RB.getStringResource( "tuesday.txt" ) );
			owner.chbTues.setActionCommand( "3" );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbTues, gbc );
			owner.weeklyPanel.add( owner.chbTues );
			
			owner.chbWed = new JCheckBox( RB.getStringResource( "wednesday.txt" ) );
			owner.chbWed.setActionCommand( "4" );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbWed, gbc );
			owner.weeklyPanel.add( owner.chbWed );
			
			owner.chbThu = new JCheckBox( RB.getStringResource( "thursday.txt" ) );
			owner.chbThu.setActionCommand( "5" );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbThu, gbc );
			owner.weeklyPanel.add( owner.chbThu );
			
			owner.chbFri = new JCheckBox( RB.getStringResource( "friday.txt" ) );
			owner.chbFri.setActionCommand( "6" );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbFri, gbc );
			owner.weeklyPanel.add( owner.chbFri );
			
			owner.chbSat = new JCheckBox( RB.getStringResource( "saturday.txt" ) );
			owner.chbSat.setActionCommand( "7" );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 5;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbSat, gbc );
			owner.weeklyPanel.add( owner.chbSat );
			
			owner.chbSun = new JCheckBox( RB.getStringResource( "sunday.txt" ) );
			owner.chbSun.setActionCommand( "1" );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 6;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbSun, gbc );
			owner.weeklyPanel.add( owner.chbSun );

			owner.lblStartTime = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "startTime.txt" ) );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblStartTime, gbc );
			owner.weeklyPanel.add( owner.lblStartTime );

			
			// Unbounded date model stepping by minutes. The "h:mm a" format shows 12-hour time
			// such as "2:30 PM", while the model still holds a full Date.
			owner.weeklySpnTime = new JSpinner( new SpinnerDateModel( new Date(), null, null, Calendar.MINUTE) );    	
			owner.weeklySpnEditor = new JSpinner.DateEditor( owner.weeklySpnTime, "h:mm a" );
			owner.weeklySpnTime.setEditor( owner.weeklySpnEditor );
			
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.weeklySpnTime, gbc );
			owner.weeklyPanel.add( owner.weeklySpnTime );

			
			//=========================================
			// Monthly Panel
			//=========================================		
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.monthlyPanel, gbc );
			owner.scheduleTypeDetailsPanel.add( owner.monthlyPanel );

			// Day-number mode is selected before the listener is added. That keeps the listener
			// from running while cboWhichDay, cboDayWeek and spnMonthly do not exist yet.
			owner.rdoNumDay = new JRadioButton( RB.getStringResource( "day.txt" ) );
			owner.rdoNumDay.setSelected( true );
			owner.rdoNumDay.setActionCommand( "pickNum" );
			owner.rdoNumDay.addItemListener( new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Enables the position and weekday combos only in "the" mode, selects the
					// other radio button as the opposite of this one, and enables the day spinner
					// only in day-number mode. When "the" is picked, its listener clears this
					// button, and this listener then updates the enables.
					owner.cboWhichDay.setEnabled( !owner.rdoNumDay.isSelected() );
					owner.cboDayWeek.setEnabled( !owner.rdoNumDay.isSelected() );
					owner.rdoThePickDay.setSelected( !owner.rdoNumDay.isSelected() );
					owner.spnMonthly.setEnabled( owner.rdoNumDay.isSelected() );
				}
			});
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.rdoNumDay, gbc );
			owner.monthlyPanel.add( owner.rdoNumDay );
			
			owner.spnMonthly = new JSpinner();
			// The value, minimum, maximum and step are 1, 1, 31 and 1, so the spinner allows days
			// 1 to 31 and starts at 1.
			owner.dailySpnModel = new SpinnerNumberModel( new Integer( 1 ), new Integer( 1 ), new Integer( 31 ), new Integer( 1 ) );
			owner.spnMonthly.setModel( owner.dailySpnModel );
			
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 6 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.spnMonthly, gbc );
			owner.monthlyPanel.add( owner.spnMonthly );
			
			owner.lblOfTheMonth = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "ofTheMonth.txt" ) );
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblOfTheMonth, gbc );
			owner.monthlyPanel.add( owner.lblOfTheMonth );
			
			owner.rdoThePickDay = new JRadioButton( RB.getStringResource( "the.txt" ) );
			owner.rdoThePickDay.setActionCommand( "pickTheDay" );
			owner.rdoThePickDay.addItemListener( new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Mirror of the day-number listener. Each handler changes the other button
					// only when its state differs, so the two do not loop.
					owner.cboWhichDay.setEnabled( owner.rdoThePickDay.isSelected() );
					owner.cboDayWeek.setEnabled( owner.rdoThePickDay.isSelected() );
					owner.rdoNumDay.setSelected( !owner.rdoThePickDay.isSelected() );
					owner.spnMonthly.setEnabled( owner.rdoNumDay.isSelected() );
				}
			});
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.rdoThePickDay, gbc );
			owner.monthlyPanel.add( owner.rdoThePickDay );
			
			owner.buildWhichDayList();
			// Starts disabled to match the initial day-number mode, and the radio listeners enable
			// it later.
			owner.cboWhichDay.setEnabled( false );
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.cboWhichDay, gbc );
			owner.monthlyPanel.add( owner.cboWhichDay );
			
			owner.buildWeekDayList();
			// Also disabled at first, for the same reason as the position combo.
			owner.cboDayWeek.setEnabled( false );
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.cboDayWeek, gbc );
			owner.monthlyPanel.add( owner.cboDayWeek );

			owner.lblOfTheMonth = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "ofTheMonth.txt" ) );
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 3;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblOfTheMonth, gbc );
			owner.monthlyPanel.add( owner.lblOfTheMonth );

			JPanel monthPanel = new JPanel();
			monthPanel.setLayout( gridBag );
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 2;
			// The month grid spans all four columns of the monthly panel, in row 2 below the two
			// radio rows.
			gbc.gridwidth = 4;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.NORTH;
			gridBag.setConstraints( monthPanel, gbc );
			owner.monthlyPanel.add( monthPanel );
			
			// All twelve month checkboxes start ticked. They are laid out column by column:
			// January to April in column 0, May to August in column 1, and September to December
			// in column 2.
			owner.chbJan = new JCheckBox( RB.getStringResource( "january.txt" ) );
			// The action command is the month number that getValues parses, and it matches the
			// numbers setValues tests.
			owner.chbJan.setActionCommand( "1" );	
			owner.chbJan.setSelected( true );	// Default the first month to being selected.
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbJan, gbc );
			monthPanel.add( owner.chbJan );

			owner.chbFeb = new JCheckBox( RB.getStringResource( "february.txt" ) );
			owner.chbFeb.setActionCommand( "2" );
			owner.chbFeb.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbFeb, gbc );
			monthPanel.add( owner.chbFeb );
			
			owner.chbMar = new JCheckBox( RB.getStringResource( "march.txt" ) );
			owner.chbMar.setActionCommand( "3" );
			owner.chbMar.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbMar, gbc );
			monthPanel.add( owner.chbMar );
			
			owner.chbApr = new JCheckBox( RB.getStringResource( "april.txt" ) );
			owner.chbApr.setActionCommand( "4" );
			owner.chbApr.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbApr, gbc );
			monthPanel.add( owner.chbApr );
			
			owner.chbMay = new JCheckBox( RB.getStringResource( "may.txt" ) );
			owner.chbMay.setActionCommand( "5" );
			owner.chbMay.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbMay, gbc );
			monthPanel.add( owner.chbMay );
			
			owner.chbJun = new JCheckBox( RB.getStringResource( "june.txt" ) );
			owner.chbJun.setActionCommand( "6" );
			owner.chbJun.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbJun, gbc );
			monthPanel.add( owner.chbJun );
			
			owner.chbJul = new JCheckBox( RB.getStringResource( "july.txt" ) );
			owner.chbJul.setActionCommand( "7" );
			owner.chbJul.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbJul, gbc );
			monthPanel.add( owner.chbJul );
			
			owner.chbAug = new JCheckBox( RB.getStringResource( "august.txt" ) );
			owner.chbAug.setActionCommand( "8" );
			owner.chbAug.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbAug, gbc );
			monthPanel.add( owner.chbAug );
			
			owner.chbSep = new JCheckBox( RB.getStringResource( "september.txt" ) );
			owner.chbSep.setActionCommand( "9" );
			owner.chbSep.setSelected( true );

			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbSep, gbc );
			monthPanel.add( owner.chbSep );
			
			owner.chbOct = new JCheckBox( RB.getStringResource( "october.txt" ) );
			owner.chbOct.setActionCommand( "10" );
			owner.chbOct.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbOct, gbc );
			monthPanel.add( owner.chbOct );
			
			owner.chbNov = new JCheckBox( RB.getStringResource( "november.txt" ) );
			owner.chbNov.setActionCommand( "11" );
			owner.chbNov.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbNov, gbc );
			monthPanel.add( owner.chbNov );
			
			owner.chbDec = new JCheckBox( RB.getStringResource( "december.txt" ) );
			owner.chbDec.setActionCommand( "12" );
			owner.chbDec.setSelected( true );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 2;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 1, 1, 1, 1 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbDec, gbc );
			monthPanel.add( owner.chbDec );
	
			owner.lblStartTime = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "startTime.txt" ) );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblStartTime, gbc );
			owner.monthlyPanel.add( owner.lblStartTime );
			
			// Time for monthly runs. Only its hour and minute reach the trigger, through setTime.
			owner.monthlySpnTime = new JSpinner( new SpinnerDateModel( new Date(), null, null, Calendar.MINUTE) );    	
			owner.monthlySpnEditor = new JSpinner.DateEditor( owner.monthlySpnTime, "h:mm a" );
			owner.monthlySpnTime.setEditor( owner.monthlySpnEditor );
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.monthlySpnTime, gbc );
			owner.monthlyPanel.add( owner.monthlySpnTime );
			
			//=========================================
			// This is the lower panel in the tab panel 
			// for when the schedule type will be run.
			//=========================================
			// Daily Panels
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.dailyPanel, gbc );
			owner.scheduleTypeDetailsPanel.add( owner.dailyPanel );

			owner.lblStartTime = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "runDailyOnLbl.txt" ) );
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.EAST;
			gridBag.setConstraints( owner.lblStartTime, gbc );
			owner.dailyPanel.add( owner.lblStartTime );

			// Time for daily runs, read by getValues only when the type code is D.
			owner.dailySpnTime = new JSpinner( new SpinnerDateModel( new Date(), null, null, Calendar.MINUTE) );    	
			owner.dailySpnEditor = new JSpinner.DateEditor( owner.dailySpnTime, "h:mm a" );
			owner.dailySpnTime.setEditor( owner.dailySpnEditor );
			
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.dailySpnTime, gbc );
			owner.dailyPanel.add( owner.dailySpnTime );
			
			//=========================================
			// This is the lower panel in the tab panel 
			// for when the schedule type will be run.
			//=========================================
			// Once Panels
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.oncePanel, gbc );
			owner.scheduleTypeDetailsPanel.add( owner.oncePanel );

			owner.lblStartTime = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "startTime.txt" ) );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblStartTime, gbc );
			owner.oncePanel.add( owner.lblStartTime );

			// Time for a one-off run. The run date comes from the start-date editor and the time
			// from this spinner.
			owner.onceSpnTime = new JSpinner( new SpinnerDateModel( new Date(), null, null, Calendar.MINUTE) );    	
			owner.onceSpnEditor = new JSpinner.DateEditor( owner.onceSpnTime, "h:mm a" );
			owner.onceSpnTime.setEditor( owner.onceSpnEditor );		
			
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.onceSpnTime, gbc );
			owner.oncePanel.add( owner.onceSpnTime );
		}
	}

	/**
	 * Builds the Options tab. An e-mail panel in row 0 holds the address field, an example label
	 * and the success and failure checkboxes, and a pool chooser in row 1 is added only when
	 * pooling is enabled. Each widget is stored in the owner's fields for setValues, getValues and
	 * the OK handler.
	 */
	static class ScheduleOptionsPane extends JPanel {

		final ScheduleOptions owner;

		public ScheduleOptionsPane(ScheduleOptions owner) {
			super();
			this.owner = owner;
			GridBagLayout gridBag = new GridBagLayout();
			setLayout( gridBag );
			GridBagConstraints gbc = new GridBagConstraints(); 
			
			owner.emailPanel = new JPanel();
			owner.emailPanel.setBorder( 
				BorderFactory.createTitledBorder( 
						BorderFactory.createEtchedBorder(), RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "emailPanelBorderTitle.txt" ), TitledBorder.LEFT, TitledBorder.TOP  ) );
			owner.emailPanel.setLayout( gridBag );
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gridBag.setConstraints( owner.emailPanel, gbc );
			
			add( owner.emailPanel );
			
			// The same pooling condition guards every later use of sasPoolChooser, so those uses
			// never meet a null chooser created here.
			if( owner.schedulerController.getPacmanController().isPoolingEnabled() ) {
				owner.sasPoolChooser = new SASPoolChooser( new Hashtable(), owner.schedulerController.getPacmanController().getSASManagerController(), false );
				
				gbc.weightx = 1;
				gbc.weighty = 0;
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.insets = new Insets( 2, 2, 2, 2 );
				gridBag.setConstraints( owner.sasPoolChooser, gbc );
				
				add( owner.sasPoolChooser );
			}
			
			owner.lblEmailAddress = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "emailLbl.txt" ) );
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gridBag.setConstraints( owner.lblEmailAddress, gbc );
			owner.emailPanel.add( owner.lblEmailAddress );
			
			// A new JTextField is editable. It stays editable until setValues or a checkbox change
			// applies the notification rule.
			owner.txtEmailAddress = new JTextField();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.txtEmailAddress, gbc );
			owner.emailPanel.add( owner.txtEmailAddress );
			
			owner.lblEmailExample = new JLabel( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "emailExample.txt" ) );
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.lblEmailExample, gbc );
			owner.emailPanel.add( owner.lblEmailExample );
			
			owner.chbEmailSuccessful = new JCheckBox( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "emailSuccessfulChbLabel.txt" ) );
			owner.chbEmailSuccessful.addItemListener( new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// The address stays editable while either notification is ticked and becomes
					// read-only when both are cleared. Its text is kept either way.
					owner.txtEmailAddress.setEditable( owner.chbEmailSuccessful.isSelected() || owner.chbEmailFailure.isSelected() );
				}
				});

			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbEmailSuccessful, gbc );
			owner.emailPanel.add( owner.chbEmailSuccessful );
			
			owner.chbEmailFailure = new JCheckBox( RB.getStringResource( ScheduleOptions.MAIN_RESOURCE_TAG, "emailErrorChbLabel.txt" ) );
			owner.chbEmailFailure.addItemListener( new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Same rule as the success listener, so the field's state does not depend on
					// which checkbox changed last.
					owner.txtEmailAddress.setEditable( owner.chbEmailSuccessful.isSelected() || owner.chbEmailFailure.isSelected() );
				}
				});
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.insets = new Insets( 2, 2, 2, 2 );
			gbc.anchor = GridBagConstraints.WEST;
			gridBag.setConstraints( owner.chbEmailFailure, gbc );
			owner.emailPanel.add( owner.chbEmailFailure );

		}
	}
}
