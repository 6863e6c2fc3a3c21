/*
 * Shows a job table backed directly by the scheduler controller's job list and offers shared
 * actions for that table through the menu bar and a right-click popup. setActions switches those
 * actions on or off each time the selection settles. The constructor merges caller arguments into
 * the selector options and collects job files from those arguments. It adds the files as
 * unscheduled jobs, then calls getJobs, which fetches the server's jobs, appends this session's
 * jobs, sorts everything by file name and refreshes the model. Because JobTableModel reads the
 * controller's list on every call, any change to that list must be followed by
 * fireTableDataChanged. JobLogPane edits one job's log destination and saves it through
 * saveSchedule, while getJobAuthInfo and referencesLocal walk a job file's domains.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.common.RandomGUID;
import com.ralnoro.ibiomatics.framework.client.CodedMessageHelper;
import com.ralnoro.ibiomatics.nls.Utils;
import com.ralnoro.ibiomatics.pacman.client.JobLogViewer;
import com.ralnoro.ibiomatics.pacman.client.PaCManController;
import com.ralnoro.ibiomatics.pacman.client.SASManagerClient;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;
import com.ralnoro.ibiomatics.selector.client.SelectorChooserField;
import com.ralnoro.ibiomatics.selector.client.SelectorController;
import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The rows themselves live in the scheduler controller's job list; this panel holds the table, the
 * actions, the menus and the jobs added since it opened.
 */
public class SchedulerEditor extends JPanel {
    static final Log logger;
    SelectorController selectorController;
    SchedulerController schedulerController;
    PaCManController pacmanController;
    /**
     * Options for the file selector, filled in the constructor: defaults first, then every caller
     * argument copied over them, so a caller key wins.
     */
    Hashtable args;
    /**
     * Job files named in the constructor arguments; they are added as new, unscheduled jobs before
     * the server's jobs are fetched.
     */
    private List fileIDs = null;
    JTable jobTable = null;
    /**
     * Replaced by initializeTable, which builds a fresh model and installs it on the table.
     */
    JobTableModel jobTableModel = new JobTableModel(this);
    private JScrollPane tableScrollPane = null;
    private JPanel modifyButtonsPanel = null;
    private JButton btnAdd = null;
    private JButton btnAttachSchedule = null;
    private JButton btnNewSchedule = null;
    private JButton btnSetLog = null;
    private JButton btnRemove = null;
    /**
     * Number of numbered fileID slots the constructor scans: fileID0 through fileID19.
     */
    private static final int MAX_FILE_OPEN_COUNT = 20;
    private JPanel mainPanel = null;
    /**
     * Six hex digits read from the colorMask argument; any other length leaves the background
     * unchanged.
     */
    private String colorMask = null;
    /**
     * Set by showDialog; null while the panel is embedded elsewhere.
     */
    JFrame dlgMain = null;
    private JMenuBar menuBar = null;
    private JMenu fileMenu = null;
    private JMenu editMenu = null;
    private JMenu viewMenu = null;
    private JMenu helpMenu = null;
    private JPopupMenu popup = null;
    JobLogViewer jobLogViewer = null;
    /**
     * Jobs added in this session through setJobsToSchedule; getJobs appends them to the job list
     * again after each server fetch, so they stay listed before they are saved.
     */
    List newlyAddedJobs = new ArrayList();
    private JTextField txtAdmin = null;
    /**
     * Taken from the username argument and compared with job owners when setActions decides on the
     * password action.
     */
    private String username = null;
    private boolean adminOwnsSchedules = false;
    SASManagerClient sasmanagerClient = null;
    /**
     * Each action is a single instance shared by the Edit menu and the popup, so one setEnabled
     * call greys out every item bound to it.
     */
    private AbstractAction addJobsAction;
    private AbstractAction scheduleAction;
    private AbstractAction defineJobLogAction;
    private AbstractAction changePasswordAction;
    private AbstractAction removeAction;
    private AbstractAction removeInactiveJobsAction;
    private AbstractAction showMessagesAction;
    private AbstractAction refreshAction;
    private AbstractAction sortAction;
    private AbstractAction runJobNowAction;
    AbstractAction showJobLogViewerAction;
    private AbstractAction sasmanagerMenuItemAction;
    static final String CLASS_NAME;
    static final String MAIN_RESOURCE_TAG;

    public SchedulerEditor(Map arguments, SchedulerController schedulerController) {
        // The actions are built before anything else because initializeTable, called later in this
        // constructor, builds the popup from them, and setActions toggles them.
        this.addJobsAction = new AddJobsAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "addJobs.txt"));
        this.scheduleAction = new EditScheduleAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "scheduleLabel.txt"));
        this.defineJobLogAction = new ViewJobLogAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "setLog.txt"));
        this.changePasswordAction = new SetJobAuthInfoAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "changePassword.txt"));
        this.removeAction = new DeleteScheduleAction(this, Utils.getCommonStringResource("Remove.txt"));
        this.removeInactiveJobsAction = new RemoveInactiveJobsAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "deleteInactive.txt"));
        this.showMessagesAction = new ShowMessagesAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "mnuEdit_Messages.txt"));
        this.refreshAction = new RefreshAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "mnuEdit_Refresh.txt"));
        this.sortAction = new SortAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "mnuEdit_Sort.txt"));
        this.runJobNowAction = new RunJobNowAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "runNow.txt"));
        this.showJobLogViewerAction = new ShowJobLogViewerAction(this, RB.getStringResource(MAIN_RESOURCE_TAG, "showJobLogViewerButton.txt"));
        this.sasmanagerMenuItemAction = new SASManagerAction(this);
        this.schedulerController = schedulerController;
        this.selectorController = schedulerController.getSelectorController();
        this.pacmanController = schedulerController.getPacmanController();
        // Null when there are no arguments or no username key; a null value only matters for an
        // administrator, in setActions.
        this.username = arguments != null ? (String)arguments.get("username") : null;
        // With pooling on and no pool chosen yet, the manager controller's system default pool
        // becomes the pool.
        if(this.pacmanController.isPoolingEnabled() && this.pacmanController.getPool() == null) {
            this.pacmanController.setPool(this.pacmanController.getSASManagerController().getSystemDefaultPool());
        }

        // Defaults for the selector; the putAll further down lets a caller replace any of them,
        // for example passing selectMultiple as false.
        this.args = new Hashtable();
        this.args.put("dialogMode", "open");
        this.args.put("itemsOrContainers", "items");
        this.args.put("selectMultiple", "true");
        this.args.put("sourceApplication", CLASS_NAME + "_SOURCE");
        String[][] fileTypes = null;

        try {
            // A failed lookup leaves fileTypes null, so the loop below adds nothing, filterHash
            // stays empty and neither filterHash nor defaultFilter is stored.
            fileTypes = this.selectorController.getFileTypesFromExtension("jobxml");
        } catch (Exception ex) {
        }

        Hashtable filterHash = new Hashtable();

        for(int i = 0; fileTypes != null && i < fileTypes.length; ++i) {
            // Each row maps its second entry to a one-element array that holds its first entry in
            // lower case; only row 0 also sets defaultFilter.
            filterHash.put(fileTypes[i][1], new String[]{fileTypes[i][0].toLowerCase()});
            if(i == 0) {
                this.args.put("defaultFilter", fileTypes[i][1]);
            }
        }

        if(filterHash.size() != 0) {
            this.args.put("filterHash", filterHash);
        }

        // Set before the merge, so a caller can turn the all-files filter back on.
        this.args.put("includeAllFilter", "false");
        if(arguments != null) {
            this.args.putAll(arguments);
        }

        // Read after the merge, so the color comes only from the caller's arguments.
        this.colorMask = (String)this.args.get("colorMask");
        this.setLayout(new BorderLayout());
        // fileInfos may be an ArrayList or a FileInfo array; a value of any other type is ignored.
        Object fileArgs = this.args.get("fileInfos");
        if(fileArgs instanceof ArrayList) {
            this.fileIDs = (ArrayList)fileArgs;
        } else if(fileArgs instanceof FileInfo[]) {
            this.fileIDs = Arrays.asList((FileInfo[])fileArgs);
        }

        // Files can also be passed as numbered fileID<n>* arguments
        for(int i = 0; i < MAX_FILE_OPEN_COUNT; ++i) {
            // Slots are read independently, so gaps are allowed: with only fileID3source and
            // fileID7source set, slots 3 and 7 give two files and the other eighteen are skipped.
            String tmpFileIDsource = (String)this.args.get("fileID" + i + "source");
            String tmpFileIDid = (String)this.args.get("fileID" + i + "id");
            String tmpFileIDsystem = (String)this.args.get("fileID" + i + "system");
            String tmpFileIDtype = (String)this.args.get("fileID" + i + "type");
            String tmpFileIDversion = (String)this.args.get("fileID" + i + "version");
            // Only the source must be non-blank; id, system, type and version go into the FileInfo
            // as they are, null included.
            if(tmpFileIDsource != null && tmpFileIDsource.trim().length() > 0) {
                if(this.fileIDs == null) {
                    this.fileIDs = new ArrayList();
                }

                FileInfo file = null;

                try {
                    file = new FileInfo(tmpFileIDsource, tmpFileIDsystem, tmpFileIDid, tmpFileIDtype, null);
                    file.setVersion(tmpFileIDversion);
                } catch (Exception ex) {
                    // A file that cannot be built is logged and skipped, and scanning goes on with
                    // the next slot.
                    logger.error("Skipping file '" + tmpFileIDid + "'.  ", ex);
                    continue;
                }

                this.fileIDs.add(file);
            }
        }

        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // The same GridBagLayout instance lays out both this panel and mainPanel.
        gbc.fill = GridBagConstraints.BOTH;
        this.setLayout(gridBag);
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(gridBag);
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        // With both weights at 1 and fill BOTH, mainPanel takes all the space in this panel, and
        // the scroll pane inside it does the same.
        gridBag.setConstraints(this.mainPanel, gbc);
        this.add(this.mainPanel);
        this.jobTable = new JTable();
        // Events with getValueIsAdjusting true are ignored, so setActions runs once when a
        // drag-selection ends rather than for every row crossed.
        this.jobTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(!e.getValueIsAdjusting()) {
                    SchedulerEditor.this.setActions();
                }

            }
        });
        // Standard JTable client property: a pause checkbox still being edited is ended when focus
        // leaves the table instead of staying open.
        this.jobTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.tableScrollPane = new JScrollPane(this.jobTable);
        this.tableScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), RB.getStringResource(MAIN_RESOURCE_TAG, "jobs.txt"), TitledBorder.CENTER, TitledBorder.TOP));
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints(this.tableScrollPane, gbc);
        this.mainPanel.add(this.tableScrollPane);
        // Must come before the owner column is removed below.
        this.initializeTable();

        // Only scheduler administrators see the owner column
        try {
            if(!schedulerController.isAdmin()) {
                // This runs after initializeTable, whose width settings address columns 4, 5 and 8
                // by view position; with the owner column already gone, those positions would
                // shift and index 8 would not exist. Removing the column from the column model
                // only hides it: the model keeps nine columns, so JobTableModel indices do not
                // change.
                TableColumn c = this.jobTable.getColumnModel().getColumn(3);
                this.jobTable.getColumnModel().removeColumn(c);
            }
        } catch (Exception ex) {
            // A failing admin check leaves the owner column visible.
            logger.error("Error checking if user is scheduler administrator", ex);
        }

        if(this.fileIDs != null) {
            // Added before getJobs so these files are already in newlyAddedJobs when getJobs
            // merges and sorts the list.
            this.addJobFiles((FileInfo[])this.fileIDs.toArray(new FileInfo[0]));
        }

        this.getJobs();
        this.setActions();
        // Example: "FF8000" decodes as 0xFF8000 = 16744448, which Color reads as red 255, green
        // 128, blue 0; a six-character value that is not hex throws and is only logged.
        if(this.colorMask != null && this.colorMask.length() == 6) {
            try {
                int rgb = Integer.decode("0x" + this.colorMask).intValue();
                Color colorMaskColor = new Color(rgb);
                this.setBackground(colorMaskColor);
                if(this.modifyButtonsPanel != null) {
                    this.modifyButtonsPanel.setBackground(colorMaskColor);
                }
            } catch (NumberFormatException ex) {
                logger.error("Caught NumberFormatException trying to set color " + this.colorMask, ex);
            }
        }

    }

    /**
     * Setting a model on a JTable rebuilds its columns from that model, so calling this again
     * brings back all nine columns, including the owner column the constructor removed for
     * non-administrators.
     */
    public void initializeTable() {
        this.jobTableModel = new JobTableModel(this);
        this.jobTable.setModel(this.jobTableModel);
        // Multiple-interval selection makes the several-row branch of setActions reachable.
        this.jobTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column 0 holds the one-based row number, centered and capped at 20 pixels.
        TableColumn c = this.jobTable.getColumnModel().getColumn(0);
        DefaultTableCellRenderer myRend = new DefaultTableCellRenderer();
        myRend.setHorizontalAlignment(SwingConstants.CENTER);
        c.setPreferredWidth(20);
        c.setMaxWidth(20);
        c.setCellRenderer(myRend);
        c = this.jobTable.getColumnModel().getColumn(1);
        c.setPreferredWidth(70);
        myRend = new DefaultTableCellRenderer();
        c.setCellRenderer(myRend);
        c = this.jobTable.getColumnModel().getColumn(2);
        c.setPreferredWidth(80);
        c = this.jobTable.getColumnModel().getColumn(4);
        c.setPreferredWidth(150);
        c = this.jobTable.getColumnModel().getColumn(5);
        c.setPreferredWidth(100);
        // Column 8 is the pause flag; the checkbox editor and the Boolean renderer make it a
        // clickable checkbox, and JobTableModel.setValueAt turns each click into a pause or resume
        // call.
        c = this.jobTable.getColumnModel().getColumn(8);
        c.setPreferredWidth(40);
        JCheckBox cb = new JCheckBox();
        cb.setHorizontalAlignment(SwingConstants.CENTER);
        c.setCellEditor(new DefaultCellEditor(cb));
        c.setCellRenderer(this.jobTable.getDefaultRenderer(Boolean.class));
        c.setPreferredWidth(50);
        this.jobTable.clearSelection();
        // Each call builds a new popup and registers another pair of mouse listeners.
        this.setPopUpMenus();
    }

    /**
     * Enables actions according to the selection: none, exactly one, or several rows. Adding jobs
     * and refreshing are always on, and every other action depends on the selected jobs.
     */
    private void setActions() {
        this.addJobsAction.setEnabled(true);
        this.refreshAction.setEnabled(true);
        // With nothing selected, every action that works on a job is off.
        if(this.jobTable.getSelectedRowCount() == 0) {
            this.removeAction.setEnabled(false);
            this.removeInactiveJobsAction.setEnabled(false);
            this.scheduleAction.setEnabled(false);
            this.defineJobLogAction.setEnabled(false);
            this.runJobNowAction.setEnabled(false);
            this.showMessagesAction.setEnabled(false);
            this.changePasswordAction.setEnabled(false);
        } else {
            boolean canChangePwd;
            CodedMessageReturnValue cmrv;
            SDDJobDetail sddJobDetail;
            if(this.jobTable.getSelectedRowCount() == 1) {
                // The selected view row is used directly as the job list index; the table is given
                // no sorter, so view rows and list positions match.
                cmrv = (CodedMessageReturnValue)this.schedulerController.getJobList().get(this.jobTable.getSelectedRow());
                sddJobDetail = (SDDJobDetail)cmrv.getReturnValues();
                // Messages are offered only when the job carries at least one coded message; jobs
                // made by addJobFiles carry an empty array and so leave this off.
                if(cmrv.getCodedMessages() != null && cmrv.getCodedMessages().length > 0) {
                    this.showMessagesAction.setEnabled(true);
                } else {
                    this.showMessagesAction.setEnabled(false);
                }

                this.removeAction.setEnabled(true);
                this.removeInactiveJobsAction.setEnabled(true);
                if(sddJobDetail != null && sddJobDetail.getJobTrigger() != null) {
                    try {
                        // Schedule is disabled when the trigger is paused or its status is 5, and
                        // enabled for any other status. If the status lookup throws, the action
                        // keeps its previous state.
                        if(this.schedulerController.getTriggerStatus(sddJobDetail.getJobTrigger()) != SDDJobTrigger.STATE_PAUSED && this.schedulerController.getTriggerStatus(sddJobDetail.getJobTrigger()) != 5) {
                            this.scheduleAction.setEnabled(true);
                        } else {
                            this.scheduleAction.setEnabled(false);
                        }
                    } catch (Exception ex) {
                        logger.error("Error calling schedulerServer.isAdmin()", ex);
                    }
                } else if(sddJobDetail == null || sddJobDetail.hasLocalFiles()) {
                    this.scheduleAction.setEnabled(false);
                } else {
                    this.scheduleAction.setEnabled(true);
                }

                // A job log can only be defined for a job that already has a trigger.
                if(sddJobDetail != null && sddJobDetail.getJobTrigger() != null) {
                    this.defineJobLogAction.setEnabled(true);
                } else {
                    this.defineJobLogAction.setEnabled(false);
                }

                this.runJobNowAction.setEnabled(true);

                try {
                    // The condition reduces to: an administrator who does not own the job is
                    // denied, and everyone else is allowed. For an administrator a null username
                    // throws here, and the catch leaves the action disabled.
                    if(this.schedulerController.isAdmin() && (!this.schedulerController.isAdmin() || !this.username.equals(sddJobDetail.getOwner()))) {
                        this.changePasswordAction.setEnabled(false);
                    } else {
                        this.changePasswordAction.setEnabled(true);
                    }
                } catch (Exception ex) {
                    logger.error("Error calling schedulerServer.isAdmin()", ex);
                    this.changePasswordAction.setEnabled(false);
                }
            } else {
                // Several rows: remove and remove-inactive work on the whole set, while the
                // single-job actions are off.
                this.removeAction.setEnabled(true);
                this.removeInactiveJobsAction.setEnabled(true);
                this.scheduleAction.setEnabled(false);
                this.defineJobLogAction.setEnabled(false);
                this.showMessagesAction.setEnabled(false);
                this.runJobNowAction.setEnabled(false);

                try {
                    if(this.schedulerController.isAdmin()) {
                        // An administrator may only change the password if all selected jobs are their own
                        int[] selRows = this.jobTable.getSelectedRows();
                        canChangePwd = true;
                        sddJobDetail = null;

                        // Walks the selection from the last row to the first and stops at the
                        // first job not owned by the user; for rows 2, 5 and 7 with row 7 owned by
                        // someone else, one check settles it as false.
                        for(int i = selRows.length - 1; i >= 0; --i) {
                            cmrv = (CodedMessageReturnValue)this.schedulerController.getJobList().get(selRows[i]);
                            sddJobDetail = (SDDJobDetail)cmrv.getReturnValues();
                            if(!this.username.equals(sddJobDetail.getOwner())) {
                                canChangePwd = false;
                                break;
                            }
                        }

                        this.changePasswordAction.setEnabled(canChangePwd);
                    } else {
                        // Non-administrators can always change the password for several jobs.
                        this.changePasswordAction.setEnabled(true);
                    }
                } catch (Exception ex) {
                    logger.error("Error calling schedulerServer.isAdmin()", ex);
                    this.changePasswordAction.setEnabled(false);
                }
            }
        }

    }

    /**
     * Gathers credentials for every non-LOCAL domain the job file touches. The result maps each
     * domain id to the parameters its login returned, adds hasLocal = "Y" when a LOCAL domain
     * appears, and adds cancelledAuthentication = "Y" when a login throws.
     */
    public Hashtable getJobAuthInfo(FileInfo jobFile) {
        logger.debug(">>getting domain authentication info for job: " + jobFile);
        Hashtable jobAuthInfo = new Hashtable();

        try {
            // The job file's own system is added to its referenced domains, so it is always
            // checked. A null set is not replaced here: the add then throws and ends in the outer
            // catch with the warning.
            Set domains = this.schedulerController.getPacmanController().getJobFileDomains(jobFile);
            logger.debug("System for jobFile is: " + jobFile.getSystem());
            domains.add(jobFile.getSystem());
            String domainId = null;
            int itr = 0;
            Iterator iter = domains.iterator();

            while(iter.hasNext()) {
                domainId = (String)iter.next();
                if(!"LOCAL".equalsIgnoreCase(domainId)) {
                    // The information message is shown once, before the first non-LOCAL domain,
                    // and never for LOCAL.
                    if(itr == 0) {
                        JOptionPane.showMessageDialog(this, RB.getStringResource(MAIN_RESOURCE_TAG, "aboutToPromptForCreds.txt"), "Information", JOptionPane.INFORMATION_MESSAGE);
                        itr = 1;
                    }

                    String[][] parms = this.selectorController.getRequiredParms(domainId);
                    logger.debug("Auth info for " + domainId + "is: " + parms);
                    // A domain that needs no parameters (null) gets no entry and no login prompt.
                    if(parms != null) {
                        try {
                            // Returned parameters are stored under the domain id; a null result
                            // stores nothing and moves on to the next domain.
                            String[][] parmsToStore = this.selectorController.authenticateToDomain(domainId, JOptionPane.getFrameForComponent(this), parms, false);
                            logger.debug("Storing parms if not null: " + parmsToStore);
                            if(parmsToStore != null) {
                                jobAuthInfo.put(domainId, parmsToStore);
                            }
                        } catch (Exception ex) {
                            // Any exception from the login counts as a cancel and returns at once,
                            // so domains not yet visited get no entry.
                            jobAuthInfo.put("cancelledAuthentication", "Y");
                            logger.debug("User cancelled authentication for scheduled job");
                            return jobAuthInfo;
                        }
                    }
                } else {
                    jobAuthInfo.put("hasLocal", "Y");
                }
            }
        } catch (Exception ex) {
            // Failures outside the login, such as in the domain lookup, show a warning and return
            // whatever was gathered up to that point.
            logger.error("Error setting job auth info: ", ex);
            JOptionPane.showMessageDialog(this, RB.getStringResource(MAIN_RESOURCE_TAG, "errorSettingAuthInfo.txt"), "Warning", JOptionPane.WARNING_MESSAGE);
        }

        return jobAuthInfo;
    }

    /**
     * Returns true and shows a warning on the first domain that equals LOCAL ignoring case,
     * checking the referenced domains plus the job file's system; a null domain set counts as
     * empty.
     */
    public boolean referencesLocal(FileInfo jobFile) {
        boolean referencesLocal = false;
        Set domains = this.schedulerController.getPacmanController().getJobFileDomains(jobFile);
        logger.debug("Set of domains is: " + domains);
        logger.debug("System for jobFile is: " + jobFile.getSystem());
        if(domains == null) {
            domains = new HashSet();
        }

        domains.add(jobFile.getSystem());
        Iterator iter = domains.iterator();

        while(iter.hasNext()) {
            String domainId = (String)iter.next();
            if("LOCAL".equalsIgnoreCase(domainId)) {
                JOptionPane.showMessageDialog(this, RB.getStringResource(MAIN_RESOURCE_TAG, "hasLocalRefsMsg.txt"), "Warning", JOptionPane.WARNING_MESSAGE);
                referencesLocal = true;
                break;
            }
        }

        return referencesLocal;
    }

    /**
     * The popup reuses the shared action instances, so its items follow whatever setActions last
     * decided.
     */
    private void setPopUpMenus() {
        this.popup = new JPopupMenu();
        JMenuItem menuItem = RB.makeMenuItem(this.addJobsAction, MAIN_RESOURCE_TAG, "mnuAddJobs.txt", "mnudescAddJobs.txt", "mnumnemAddJobs.txt", "mnuacclAddJobs.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.runJobNowAction, MAIN_RESOURCE_TAG, "mnuRunNow.txt", "mnudescRunNow.txt", "mnumnemRunNow.txt", "mnuacclRunNow.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.removeAction, MAIN_RESOURCE_TAG, "mnuRemove.txt", "mnudescRemove.txt", "mnumnemRemove.txt", "mnuacclRemove.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.scheduleAction, MAIN_RESOURCE_TAG, "mnuSchedule.txt", "mnudescSchedule.txt", "mnumnemSchedule.txt", "mnuacclSchedule.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.defineJobLogAction, MAIN_RESOURCE_TAG, "mnuDefineJobLog.txt", "mnudescDefineJobLog.txt", "mnumnemDefineJobLog.txt", "mnuacclDefineJobLog.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.changePasswordAction, MAIN_RESOURCE_TAG, "mnuChangePassword.txt", "mnudescChangePassword.txt", "mnumnemChangePassword.txt", "mnuacclChangePassword.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.showMessagesAction, MAIN_RESOURCE_TAG, "mnuEdit_Messages.txt", "mnudescEdit_Messages.txt", "mnumnemEdit_Messages.txt", "mnuacclEdit_Messages.txt");
        this.popup.add(menuItem);
        menuItem = RB.makeMenuItem(this.refreshAction, MAIN_RESOURCE_TAG, "mnuEdit_Refresh.txt", "mnudescEdit_Refresh.txt", "mnumnemEdit_Refresh.txt", "mnuacclEdit_Refresh.txt");
        this.popup.add(menuItem);
        // The listener also goes on the scroll pane so a right-click in the empty area below the
        // last row still opens the menu.
        this.jobTable.addMouseListener(new PopupListener(this));
        this.tableScrollPane.addMouseListener(new PopupListener(this));
    }

    /**
     * Built once and cached, so whether pooling is on when this is first called decides for good
     * whether the Tools menu appears.
     */
    public JMenuBar getMenuBar() {
        if(this.menuBar == null) {
            this.menuBar = new JMenuBar();
            this.menuBar.add(this.getFileMenu());
            this.menuBar.add(this.getEditMenu());
            if(this.pacmanController.isPoolingEnabled()) {
                this.menuBar.add(this.getToolsMenu());
            }

            this.menuBar.add(this.getHelpMenu());
        }

        return this.menuBar;
    }

    /**
     * Adds the new menu to menuBar itself, so menuBar must exist first; getMenuBar creates it
     * before calling this. Each call creates a new menu.
     */
    public JMenu getToolsMenu() {
        JMenu menu = RB.makeMenu(MAIN_RESOURCE_TAG, "mnuTools.txt", "mnudescTools.txt", "mnumnemTools.txt");
        this.menuBar.add(menu);
        JMenuItem menuItem = RB.makeMenuItem(this.sasmanagerMenuItemAction, MAIN_RESOURCE_TAG, "mnuTools_SASManager.txt", "mnuDescTools_SASManager.txt", "mnuMnemTools_SASManager.txt", "mnuAcclTools_SASManager.txt");
        menu.add(menuItem);
        return menu;
    }

    /**
     * Created empty; showDialog appends the Close item to it.
     */
    public JMenu getFileMenu() {
        if(this.fileMenu == null) {
            this.fileMenu = RB.makeMenu(MAIN_RESOURCE_TAG, "mnuFile.txt", "mnudescFile.txt", "mnumnemFile.txt");
        }

        return this.fileMenu;
    }

    public JMenu getEditMenu() {
        if(this.editMenu == null) {
            this.editMenu = RB.makeMenu(MAIN_RESOURCE_TAG, "mnuEdit.txt", "mnudescEdit.txt", "mnumnemEdit.txt");
            JMenuItem addJobsItem = RB.makeMenuItem(this.addJobsAction, MAIN_RESOURCE_TAG, "mnuEdit_AddJobs.txt", "mnudescEdit_AddJobs.txt", "mnumnemEdit_AddJobs.txt", "mnuacclEdit_AddJobs.txt");
            JMenuItem removeItem = RB.makeMenuItem(this.removeAction, MAIN_RESOURCE_TAG, "mnuEdit_Remove.txt", "mnudescEdit_Remove.txt", "mnumnemEdit_Remove.txt", "mnuacclEdit_Remove.txt");
            JMenuItem runJobNowItem = RB.makeMenuItem(this.runJobNowAction, MAIN_RESOURCE_TAG, "mnuEdit_RunJobNow.txt", "mnudescEdit_RunJobNow.txt", "mnumnemEdit_RunJobNow.txt", "mnuacclEdit_RunJobNow.txt");
            JMenuItem scheduleItem = RB.makeMenuItem(this.scheduleAction, MAIN_RESOURCE_TAG, "mnuEdit_Schedule.txt", "mnudescEdit_Schedule.txt", "mnumnemEdit_Schedule.txt", "mnuacclEdit_Schedule.txt");
            JMenuItem jobLogItem = RB.makeMenuItem(this.defineJobLogAction, MAIN_RESOURCE_TAG, "mnuEdit_JobLog.txt", "mnudescEdit_JobLog.txt", "mnumnemEdit_JobLog.txt", "mnuacclEdit_JobLog.txt");
            JMenuItem refreshItem = RB.makeMenuItem(this.refreshAction, MAIN_RESOURCE_TAG, "mnuEdit_Refresh.txt", "mnudescEdit_Refresh.txt", "mnumnemEdit_Refresh.txt", "mnuacclEdit_Refresh.txt");
            JMenuItem removeInactiveItem = RB.makeMenuItem(this.removeInactiveJobsAction, MAIN_RESOURCE_TAG, "mnuEdit_RemoveInactive.txt", "mnudescEdit_RemoveInactive.txt", "mnumnemEdit_RemoveInactive.txt", "mnuacclEdit_RemoveInactive.txt");
            JMenuItem jobLogViewerItem = RB.makeMenuItem(this.showJobLogViewerAction, MAIN_RESOURCE_TAG, "mnuEdit_JobLogViewer.txt", "mnudescEdit_JobLogViewer.txt", "mnumnemEdit_JobLogViewer.txt", "mnuacclEdit_JobLogViewer.txt");
            this.editMenu.add(addJobsItem);
            this.editMenu.add(runJobNowItem);
            this.editMenu.add(removeItem);
            this.editMenu.add(removeInactiveItem);
            this.editMenu.add(scheduleItem);
            this.editMenu.add(jobLogItem);
            this.editMenu.add(jobLogViewerItem);
            this.editMenu.add(refreshItem);

            try {
                // The sort item is for administrators only; if the check throws, the menu keeps
                // every other item and, being cached, is never rebuilt with sort.
                if(this.schedulerController.isAdmin()) {
                    JMenuItem sortItem = RB.makeMenuItem(this.sortAction, MAIN_RESOURCE_TAG, "mnuEdit_Sort.txt", "mnudescEdit_Sort.txt", "mnumnemEdit_Sort.txt", "mnuacclEdit_Sort.txt");
                    this.editMenu.add(sortItem);
                }
            } catch (Exception ex) {
                logger.error("Error checking if user is scheduler administrator", ex);
            }
        }

        return this.editMenu;
    }

    public JMenu getHelpMenu() {
        if(this.helpMenu == null) {
            this.helpMenu = RB.makeMenu(MAIN_RESOURCE_TAG, "mnuHelp.txt", "mnudescHelp.txt", "mnumnemHelp.txt");
            // Uses its own AboutAction instance, which setActions never touches, so About is
            // always enabled.
            JMenuItem aboutMenuItem = RB.makeMenuItem(new AboutAction(this), MAIN_RESOURCE_TAG, "mnuHelp_About.txt", "mnudescHelp_About.txt", "mnumnemHelp_About.txt", "mnuacclHelp_About.txt");
            this.helpMenu.add(aboutMenuItem);
        }

        return this.helpMenu;
    }

    /**
     * The dialog made by JOptionPane.createDialog is modal, so this method returns only after the
     * About box is closed.
     */
    public void about() {
        String title = RB.getStringResource(MAIN_RESOURCE_TAG, "msgAboutDialogTitle.txt");
        String text = RB.getStringResource(MAIN_RESOURCE_TAG, "msgAboutDialogText.txt");
        // A plain message shows no icon. An extra line is appended when audit is on.
        JOptionPane jp = new JOptionPane(text + (this.schedulerController.getAudit()?"\nAudit ON\n":"\n"), JOptionPane.PLAIN_MESSAGE);
        JDialog jd = jp.createDialog(this, title);
        jd.addMouseListener(new MouseAdapter() {
            // A double click toggles audit, shows the new state in the message and re-sizes the dialog to it.
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2) {
                    SchedulerEditor.this.schedulerController.setAudit(!SchedulerEditor.this.schedulerController.getAudit());
                    jp.setMessage(text + (SchedulerEditor.this.schedulerController.getAudit()?"\nAudit ON\n":"\n"));
                    jd.pack();
                }
            }
        });
        jd.show();
    }

    /**
     * Saves the job on the server and returns true whenever setJob returns without throwing, even
     * when its messages are shown; the job list is then refetched through getJobs. An exception is
     * handed to SchedulerController.handleException and gives false, which JobLogPane uses to put
     * back the old log destination.
     */
    public boolean saveSchedule(SDDJobDetail sddJobDetail, boolean overwrite, boolean credentialsUpdated) {
        boolean ret = false;

        try {
            CodedMessageReturnValue cmrv = this.schedulerController.setJob(sddJobDetail, overwrite, credentialsUpdated);
            // Only messages whose most serious type is above 3 open the dialog; lower ones pass
            // without notice.
            if(cmrv != null && cmrv.getCodedMessages() != null && CodedMessageHelper.getMostSeriousType(cmrv.getCodedMessages()) > 3) {
                CodedMessageHelper.showMessageDialog(this, RB.getStringResource(MAIN_RESOURCE_TAG, "setJobsErrorMsgTitle.txt"), cmrv.getCodedMessages());
            }

            this.getJobs();
            return true;
        } catch (Exception ex) {
            String msg = "";
            // The dialog text is the cause's message, or empty when the exception has no cause.
            if(ex != null && ex.getCause() != null) {
                msg = ex.getCause().getMessage();
            }

            SchedulerController.handleException(this, msg, ex);
            return ret;
        }
    }

    /**
     * Jobs go both into newlyAddedJobs and straight into the job list, then the model is told so
     * the new rows appear at the end at once.
     */
    public void setJobsToSchedule(List jobs) {
        this.newlyAddedJobs.addAll(jobs);
        this.schedulerController.getJobList().addAll(jobs);
        if(this.jobTableModel != null) {
            this.jobTableModel.fireTableDataChanged();
        }

    }

    /**
     * Adds each job file as a new, unscheduled job, named by a random id.
     */
    void addJobFiles(FileInfo[] jobFiles) {
        List jobs = new ArrayList();

        for(int i = 0; jobFiles != null && i < jobFiles.length; ++i) {
            // Each job gets its own random id.
            SDDJobDetail sddJobDetail = new SDDJobDetail(new RandomGUID(false).toString());
            sddJobDetail.setJobFile(jobFiles[i]);
            // An empty message array, not null, so setActions sees length zero and leaves show
            // messages off.
            jobs.add(new CodedMessageReturnValue(new CodedMessage[0], sddJobDetail));
        }

        this.setJobsToSchedule(jobs);
    }

    public List getScheduledJobs() {
        return this.schedulerController.getJobList();
    }

    /**
     * Refreshes the job list from the server, appends this session's jobs, sorts the whole list
     * and redraws the table. Any failure, including a job with no job file reaching the
     * comparator, is shown through handleException, and the list keeps whatever state it had
     * reached.
     */
    final void getJobs() {
        try {
            CodedMessageReturnValue[] cmrvArray = this.schedulerController.getJobs();
            List msgs = new ArrayList();

            int i;
            for(i = 0; i < (cmrvArray != null?cmrvArray.length:0); ++i) {
                if(cmrvArray[i].getCodedMessages() != null) {
                    for(int j = 0; j < cmrvArray[i].getCodedMessages().length; ++j) {
                        msgs.add(cmrvArray[i].getCodedMessages()[j]);
                    }
                }
            }

            for(i = 0; i < this.newlyAddedJobs.size(); ++i) {
                // Every job added in this session is appended after the server fetch, so jobs not
                // yet saved stay in the table across refreshes.
                this.schedulerController.getJobList().add(this.newlyAddedJobs.get(i));
            }

            // Sort all jobs by job file name, ignoring case
            CodedMessageReturnValue[] sortedAllCmrv = (CodedMessageReturnValue[])this.schedulerController.getJobList().toArray(new CodedMessageReturnValue[this.schedulerController.getJobList().size()]);
            // Names are compared in upper case, so "beta.job", "Alpha.job" and "ALPHA2.job" end up
            // ordered as "Alpha.job", "ALPHA2.job", "beta.job".
            Arrays.sort(sortedAllCmrv, new Comparator() {
                public int compare(Object o1, Object o2) {
                    CodedMessageReturnValue cmrv1 = (CodedMessageReturnValue)o1;
                    CodedMessageReturnValue cmrv2 = (CodedMessageReturnValue)o2;
                    String name1 = ((SDDJobDetail)cmrv1.getReturnValues()).getJobFile().getName().toUpperCase();
                    String name2 = ((SDDJobDetail)cmrv2.getReturnValues()).getJobFile().getName().toUpperCase();
                    return name1.compareTo(name2);
                }
            });
            // The sorted array replaces the controller's jobs and the model is told, since it
            // holds no copy of its own.
            this.schedulerController.setJobs(sortedAllCmrv);
            this.jobTableModel.fireTableDataChanged();
        } catch (Exception ex) {
            SchedulerController.handleException(this, RB.getStringResource(MAIN_RESOURCE_TAG, "getJobsExMsg.txt"), ex);
        }

        // Runs after success or failure, so action states always match the rows now shown.
        this.setActions();
    }

    private boolean resolveDirty() {
        return true;
    }

    /**
     * Returns false only when closing throws. The manager client is closed with false before the
     * scheduler controller, and each is skipped when null.
     */
    public boolean close() {
        try {
            if(!this.resolveDirty()) {
                return false;
            } else {
                if(this.sasmanagerClient != null) {
                    this.sasmanagerClient.close(false);
                }

                if(this.schedulerController != null) {
                    this.schedulerController.close();
                }

                return true;
            }
        } catch (Exception ex) {
            logger.error("", ex);
            return false;
        }
    }

    public void showDialog() {
        // A new Close action is made per call and bound only to the File menu item, not to the
        // shared actions setActions manages.
        AbstractAction closeAction = new CloseAction(this, Utils.getCommonStringResource("Close.txt"));
        this.dlgMain = new JFrame(RB.getStringResource(MAIN_RESOURCE_TAG, "app.main.title.txt"));
        this.dlgMain.getContentPane().setLayout(new BorderLayout());
        this.dlgMain.getContentPane().add(this);
        this.dlgMain.getRootPane().setJMenuBar(this.getMenuBar());
        JMenu jm = this.getFileMenu();
        if(jm != null) {
            // The File menu is cached, so each call appends another separator and Close item.
            jm.addSeparator();
            JMenuItem menuItem = RB.makeMenuItem(closeAction, MAIN_RESOURCE_TAG, "mnuFile_Close.txt", "mnudescFile_Close.txt", "mnumnemFile_Close.txt", "mnuacclFile_Close.txt");
            jm.add(menuItem);
        }

        // The location is computed from the packed size, and setSize then changes the frame to
        // 550 x 400, keeping the top-left corner.
        this.dlgMain.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.dlgMain.pack();
        this.dlgMain.setLocationRelativeTo(null);
        // With DISPOSE_ON_CLOSE, closing the window disposes it, which fires windowClosed and so
        // closes the controllers; the boolean from close is ignored here.
        this.dlgMain.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                SchedulerEditor.this.close();
            }
        });
        this.dlgMain.setSize(550, 400);
        // The frame's glass pane is handed to the controller.
        this.schedulerController.addGlassPane(this.dlgMain.getRootPane().getGlassPane());
        this.dlgMain.show();
        // The frame opens neither maximized nor iconified.
        this.dlgMain.setExtendedState(Frame.NORMAL);
    }

    public void setValues(String[] memInfo) {
    }

    static {
        // Example: CLASS_NAME "com.ralnoro.ibiomatics.scheduler.client.SchedulerEditor" gives
        // MAIN_RESOURCE_TAG "SchedulerEditor.".
        CLASS_NAME = SchedulerEditor.class.getName();
        // Resource key prefix is the simple class name followed by a dot
        MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.') + 1) + ".";
        logger = LogFactory.getLog(CLASS_NAME);
    }

    /**
     * Panel for choosing where one job's log goes: a file name field plus a folder chooser
     * relative to the job file. showDialog wraps it in a modal dialog whose OK saves through the
     * editor.
     */
    static class JobLogPane extends JPanel {
        SelectorChooserField browsePanel = null;
        SDDJobDetail sddJd = null;
        JTextField logFileName = null;
        DestinationInfo originalDestInfo = null;
        final SchedulerEditor schedulerEditor;

        /**
         * jobDetail must not be null: its log destination is read straight away, before any null
         * check.
         */
        public JobLogPane(SchedulerEditor schedulerEditor, SDDJobDetail jobDetail) {
            this.schedulerEditor = schedulerEditor;
            GridBagLayout gridBag = new GridBagLayout();
            this.setLayout(gridBag);
            this.sddJd = jobDetail;
            // Kept so OK can put it back when saving fails.
            this.originalDestInfo = this.sddJd.getJobLogDestination();
            GridBagConstraints gbc = new GridBagConstraints();
            Hashtable props = new Hashtable();
            props.put("dialogMode", "open");
            // The chooser picks one container (folder), relative to the job file, for the log.
            props.put("itemsOrContainers", "containers");
            props.put("selectMultiple", "false");
            props.put("sourceApplication", SchedulerEditor.CLASS_NAME + "_OPEN");
            props.put("relativeEnabled", "relative");
            props.put("relativeRoot", this.sddJd.getJobFile());
            props.put("relativeOnly", "D");
            // Each type key maps its value to a one-element array holding the key, and the value
            // for the JLGXML key becomes the default filter.
            Hashtable fileTypes = schedulerEditor.selectorController.getFileListFromTypes(new String[]{"JLGXML"});
            Hashtable filterHash = new Hashtable();
            Enumeration enumeration = fileTypes.keys();

            while(enumeration.hasMoreElements()) {
                String key = (String)enumeration.nextElement();
                String value = (String)fileTypes.get(key);
                if("JLGXML".equalsIgnoreCase(key)) {
                    props.put("defaultFilter", value);
                }

                filterHash.put(value, new String[]{key});
            }

            props.put("filterHash", filterHash);
            props.put("includeAllFilter", "true");
            props.put("sourceApplication", SchedulerEditor.CLASS_NAME + "_OPEN");
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "jobLog.txt"), TitledBorder.LEFT, TitledBorder.TOP));
            mainPanel.setLayout(gridBag);
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0D;
            gbc.weighty = 1.0D;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.WEST;
            gridBag.setConstraints(mainPanel, gbc);
            this.add(mainPanel);
            // The leading spaces indent the name label within the titled border.
            JLabel label = new JLabel("     " + RB.getStringResource("FileInfo.itemNameLabel.txt") + ":");
            gbc.weightx = 0.0D;
            gbc.weighty = 0.0D;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.WEST;
            gridBag.setConstraints(label, gbc);
            mainPanel.add(label);
            this.logFileName = new JTextField();
            // Starts with the current destination's root name, or empty when the job has none.
            if(this.sddJd != null && this.sddJd.getJobLogDestination() != null) {
                this.logFileName.setText(this.sddJd.getJobLogDestination().getDestinationRootName());
            }

            gbc.weightx = 1.0D;
            gbc.weighty = 0.0D;
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.WEST;
            gridBag.setConstraints(this.logFileName, gbc);
            mainPanel.add(this.logFileName);
            // The chooser starts on the current destination folder when the job already has one.
            this.browsePanel = new SelectorChooserField(props, RB.getStringResource("FileInfo.itemLocationLabel.txt") + ": ", schedulerEditor.selectorController);
            if(this.sddJd != null && this.originalDestInfo != null) {
                this.browsePanel.setFileInfo(this.originalDestInfo.getDestinationFolder());
            }

            gbc.weightx = 1.0D;
            gbc.weighty = 0.0D;
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.WEST;
            gridBag.setConstraints(this.browsePanel, gbc);
            mainPanel.add(this.browsePanel);
        }

        /**
         * Shows this pane in a modal 600 by 150 dialog centered on the editor; the call blocks
         * until OK or Cancel disposes the dialog.
         */
        public void showDialog() {
            JDialog jobLogLocationDialog = new JDialog(JOptionPane.getFrameForComponent(this));
            jobLogLocationDialog.setTitle(RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "setLogLocationTitle.txt"));
            jobLogLocationDialog.getContentPane().removeAll();
            jobLogLocationDialog.setSize(600, 150);
            jobLogLocationDialog.setModal(true);
            jobLogLocationDialog.setLocationRelativeTo(this.schedulerEditor);
            GridBagLayout gridBag = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH;
            JPanel mainDialogPanel = new JPanel(gridBag);
            jobLogLocationDialog.getContentPane().add(mainDialogPanel);
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0D;
            gbc.weighty = 1.0D;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.CENTER;
            // The pane spans three columns and takes all extra space; the button row below it
            // keeps its natural size.
            gridBag.setConstraints(this, gbc);
            mainDialogPanel.add(this);
            JPanel mainButtonsPanel = new JPanel();
            mainButtonsPanel.setLayout(gridBag);
            gbc.weightx = 0.0D;
            gbc.weighty = 0.0D;
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.CENTER;
            gridBag.setConstraints(mainButtonsPanel, gbc);
            mainDialogPanel.add(mainButtonsPanel);
            JButton btnOK = new JButton(Utils.getCommonStringResource("Ok.txt"));
            btnOK.addActionListener(new ActionListener() {
                // Saves the new destination; a failed save puts the original one back.
                public void actionPerformed(ActionEvent e) {
                    // The new destination joins the chosen folder and the typed name; on a failed
                    // save the original destination goes back onto the job, and the dialog closes
                    // either way.
                    JobLogPane.this.sddJd.setJobLogDestination(new DestinationInfo(JobLogPane.this.browsePanel.getFileInfo(), JobLogPane.this.logFileName.getText()));
                    if(!JobLogPane.this.schedulerEditor.saveSchedule(JobLogPane.this.sddJd, true, false)) {
                        JobLogPane.this.sddJd.setJobLogDestination(JobLogPane.this.originalDestInfo);
                    }

                    jobLogLocationDialog.dispose();
                }
            });
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0D;
            gbc.weighty = 0.0D;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.CENTER;
            gridBag.setConstraints(btnOK, gbc);
            mainButtonsPanel.add(btnOK);
            JButton btnCancel = new JButton(Utils.getCommonStringResource("Cancel.txt"));
            // Cancel closes without touching the job, since only OK changes its log destination.
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jobLogLocationDialog.dispose();
                }
            });
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0D;
            gbc.weighty = 0.0D;
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.CENTER;
            gridBag.setConstraints(btnCancel, gbc);
            mainButtonsPanel.add(btnCancel);
            jobLogLocationDialog.show();
        }
    }

    /**
     * Nine-column model that holds no rows of its own: every call reads the controller's job list,
     * so callers must fire a change after altering that list.
     */
    static class JobTableModel extends AbstractTableModel {
        public String[] columnNames;
        private final SchedulerEditor schedulerEditor;

        public JobTableModel(SchedulerEditor schedulerEditor) {
            this.schedulerEditor = schedulerEditor;
            // Column order the code depends on: 0 row number, 1 name, 2 location, 3 owner, 4
            // schedule expression, 5 next run, 6 last run, 7 status, 8 pause; 8 is also the last
            // index, which the editability checks use.
            this.columnNames = new String[]{"#", RB.getStringResource("FileInfo.itemNameLabel.txt"), RB.getStringResource("FileInfo.itemLocationLabel.txt"), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "owner.txt"), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "scheduleLabel.txt"), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "nextRunTime.txt"), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "lastRunTime.txt"), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "status.txt"), RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "pause.txt")};
        }

        public int getColumnCount() {
            return this.columnNames.length;
        }

        public String getColumnName(int columnIndex) {
            return this.columnNames[columnIndex];
        }

        public int getRowCount() {
            // Counted live from the controller's list, so it is correct only once the table has
            // been told of changes.
            return this.schedulerEditor.schedulerController.getJobList().size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object ret = null;
            // Each cell casts the row's return value to SDDJobDetail; every column but 0 checks it
            // for null, and column 8 shows false without it.
            SDDJobDetail sddJobDetail = (SDDJobDetail)((CodedMessageReturnValue)this.schedulerEditor.schedulerController.getJobList().get(rowIndex)).getReturnValues();
            switch(columnIndex) {
            case 0:
                // One-based: the first list entry shows 1.
                ret = new Integer(rowIndex + 1);
                break;
            case 1:
                if(sddJobDetail != null && sddJobDetail.getJobFile() != null) {
                    ret = sddJobDetail.getJobFile().getName();
                } else {
                    // Shown for a job with no detail or no job file, while its location column
                    // stays empty.
                    ret = "<job file not found>";
                }
                break;
            case 2:
                if(sddJobDetail != null && sddJobDetail.getJobFile() != null) {
                    // A job file with no parent shows an empty location rather than null.
                    ret = sddJobDetail.getJobFile().getParent();
                    if(ret == null) {
                        ret = "";
                    }
                } else {
                    ret = "";
                }
                break;
            case 3:
                if(sddJobDetail != null) {
                    ret = sddJobDetail.getOwner();
                    if(ret == null) {
                        ret = "";
                    }
                } else {
                    ret = "";
                }
                break;
            case 4:
                if(sddJobDetail != null && sddJobDetail.getJobTrigger() != null) {
                    ret = sddJobDetail.getJobTrigger().getExpression();
                } else {
                    ret = "";
                }
                break;
            case 5:
                if(sddJobDetail != null && sddJobDetail.getJobTrigger() != null) {
                    ret = sddJobDetail.getJobTrigger().getNextRunTime();
                } else {
                    ret = "";
                }
                break;
            case 6:
                if(sddJobDetail != null && sddJobDetail.getJobTrigger() != null) {
                    ret = sddJobDetail.getJobTrigger().getLastRunTime();
                } else {
                    ret = "";
                }
                break;
            case 7:
                if(sddJobDetail != null && sddJobDetail.getJobTrigger() != null) {
                    ret = sddJobDetail.getJobTrigger().getStatusText();
                } else {
                    ret = "";
                }
                break;
            case 8:
                // Defaults to false so a missing job shows as an unticked box rather than a null
                // cell.
                ret = Boolean.valueOf(false);
                if(sddJobDetail != null) {
                    ret = Boolean.valueOf(sddJobDetail.isPaused());
                }
            }

            return ret;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            boolean ret = false;
            // Only the pause column is editable
            if(columnIndex == this.columnNames.length - 1) {
                ret = true;
            }

            return ret;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            SchedulerEditor.logger.debug("Trying to set " + aValue + " at " + rowIndex + ", " + columnIndex);
            // The checkbox editor supplies a Boolean: true pauses the job, false resumes it. The
            // server call comes first, so if it throws, the local paused flag stays as it was and
            // the error is only logged.
            if(columnIndex == this.columnNames.length - 1) {
                try {
                    SDDJobDetail sddJob = (SDDJobDetail)((CodedMessageReturnValue)this.schedulerEditor.schedulerController.getJobList().get(rowIndex)).getReturnValues();
                    if(sddJob != null) {
                        if(((Boolean)aValue).booleanValue()) {
                            this.schedulerEditor.schedulerController.pauseJob(sddJob);
                            sddJob.pause();
                        } else {
                            this.schedulerEditor.schedulerController.resumeJob(sddJob);
                            sddJob.resume();
                        }
                    }
                } catch (Exception ex) {
                    SchedulerEditor.logger.error("Exception pausing/resuming job: ", ex);
                }
            }

        }
    }

    /**
     * Shows the About dialog; being outside setActions, it is always enabled.
     */
    private static class AboutAction extends AbstractAction {
        private final SchedulerEditor schedulerEditor;

        private AboutAction(SchedulerEditor schedulerEditor) {
            this.schedulerEditor = schedulerEditor;
        }

        public void actionPerformed(ActionEvent e) {
            SchedulerEditor.logger.info("preparing to display about dialog");
            this.schedulerEditor.about();
        }
    }

    /**
     * Opens the shared popup on the platform's popup gesture over the table or the scroll pane.
     */
    private static class PopupListener extends MouseAdapter {
        private final SchedulerEditor schedulerEditor;

        private PopupListener(SchedulerEditor schedulerEditor) {
            this.schedulerEditor = schedulerEditor;
        }

        /**
         * Both press and release are checked because platforms differ in which of the two is the
         * popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            this.maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            this.maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            this.schedulerEditor.jobTable.rowAtPoint(e.getPoint());
            if(e.isPopupTrigger()) {
                // Action states are recomputed before showing, so the popup matches the current
                // selection.
                this.schedulerEditor.setActions();
                this.schedulerEditor.popup.show(e.getComponent(), e.getX(), e.getY());
            }

        }
    }
}
