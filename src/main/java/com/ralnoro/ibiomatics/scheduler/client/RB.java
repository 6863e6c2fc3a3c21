package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.nls.RBBase;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * RB class is a convenience wrapper around the functionality of <br>
 * RBBase. RB delegates to RBBase functions and adds helpers <br>
 * for building menus and actions from resources. <br>
 * <p>
 * RB is instantiated statically and accessed via static methods.
 * 
 */
public final class RB extends RBBase {
    /**
     * The single instance every static method delegates to; it is created when the class loads, so
     * the static helpers need no setup call.
     */
    static private RB rb = new RB();  //instantiate a static singleton

    /**
     * Get a String resource description. <br>
     * <p>
     * The class name prefix and the resource name are concatenated <br>
     * to form the complete resource key, whose literal is retrieved. <br>
     * <p>
     * The resource name usually ends with a <i>tag</i> such as: <br>
     * <ul> 
     * <li> txt: name or description item </li>
     * <li> desc: a one line description or tool tip </li>
     * <li> longdesc: a multi-line description</li>
     * <li> image: the file-name not including any directory paths </li>
     * <li> actioncommand: The resource is read as an action command string </li>
     * </ul>
     * @param  aClassName     The class name prefix for the resource key
     * @param  aResourceName  The class resource name 
     * @return Resolved resource string.
     */
    public static String getStringResource(String aClassName, 
                                            String aResourceName){
        // The key is a plain concatenation with no separator, so the prefix must carry its own dot
        // if one is wanted. For example, "Job." + "open.txt" gives "Job.open.txt".
        return rb._getStringResource(aClassName + aResourceName);
    }
    
    
    
    /**
     * Get a String resource description for a specific locale. <br>
     * <p>
     * The class name prefix and the resource name are concatenated <br>
     * to form the complete resource key, whose literal is retrieved. <br>
     * <p>
     * The resource name usually ends with a <i>tag</i> such as: <br>
     * <ul> 
     * <li> txt: name or description item </li>
     * <li> desc: a one line description or tool tip </li>
     * <li> longdesc: a multi-line description</li>
     * <li> image: the file-name not including any directory paths </li>
     * <li> actioncommand: The resource is read as an action command string </li>
     * </ul>
     * @param  aClassName     The class name prefix for the resource key
     * @param  aResourceName  The class resource name 
     * @param  aLocale        The locale to look the resource up in
     * @return Resolved resource string.
     */
    public static String getStringResource(String aClassName, 
                                            String aResourceName,
                                            Locale aLocale){
        return rb._getStringResource(aClassName + aResourceName,aLocale);
    }
    
    
    
    /**
     * Get a String resource description based on a complete resource key. <br>
     * <p>
     * The key usually ends with a type tag such as: <br>
     * <ul>
     * <li> txt: name or description item </li>
     * <li> desc: a one line description or tool tip </li>
     * <li> longdesc: a multi-line description</li>
     * <li> image: the file-name not including any directory paths </li>
     * <li> actioncommand: The resource is read as an action command string </li>
     * </ul>
     * 
     * @param  aResourceName - the complete resource key
     * @return Resolved resource string.
     */
    public static String getStringResource(String aResourceName) {
        return rb._getStringResource(aResourceName);
    }
    
    
    
    /**
     * Get a String resource description based on a complete resource key. <br>
     * Overloaded so as to be locale specific
     * <p>
     * The key usually ends with a type tag such as: <br>
     * <ul>
     * <li> txt: name or description item </li>
     * <li> desc: a one line description or tool tip </li>
     * <li> longdesc: a multi-line description</li>
     * <li> image: the file-name not including any directory paths </li>
     * <li> actioncommand: The resource is read as an action command string </li>
     * </ul>
     * 
     * @param  aResourceName - the complete resource key
     * @param  aLocale - the Locale to use
     * @return Resolved resource string.
     */
    public static String getStringResource(String aResourceName,Locale aLocale) {
        return rb._getStringResource(aResourceName,aLocale);
    }
    
    
    
    /**
     * Get the standard ResourceBundle.
     * @return The standard resource bundle for this class. 
     */
    public static ResourceBundle getResources(){return rb._getResources();}
    
    
    
    /**
     * Get the KeyStroke resource. <br>
     * If the key stroke is erroneous, the method returns null. <br>
     * Each accelerator resource is of the form: <br>
     *      VK_F1,SHIFT_MASK <br>
     * where the first item is a KeyEvent virtual key constant, and the <br>
     * following comma separated items are ActionEvent modifier mask constants: <br>
     *      VK_F1,CTRL_MASK,SHIFT_MASK <br>
     * @param  aClassName Class name prefix for the resource key.
     * @param  aResName Resource name denoting string resource.
     * @return KeyStroke or null.
     */
    public static KeyStroke getKeyStrokeResource(String aClassName,
                                                String aResName) {
        // Any failure ends in the catch below and yields null, so callers must accept a null
        // KeyStroke. This includes a missing resource, an unknown constant name or an empty value.
        KeyStroke ks = null;
        try {
            String keystroke = getStringResource(aClassName,aResName);
            // The first comma-separated token names a KeyEvent constant and the rest name
            // ActionEvent masks, with spaces trimmed. For example, "VK_F1, CTRL_MASK, SHIFT_MASK"
            // gives VK_F1 with CTRL_MASK | SHIFT_MASK.
            StringTokenizer st = new StringTokenizer(keystroke,",",false);
            String keyName = null;
            int mods = 0;
            if (st.hasMoreTokens()) {
                keyName = st.nextToken().trim();
            }
            //OR the modifer keys
            while (st.hasMoreTokens()) {
                String mod = st.nextToken().trim();
                // Each modifier must match a public static field name of ActionEvent exactly, case
                // included. A repeated modifier adds nothing because the masks are ORed.
                mods |= Class.forName("java.awt.event.ActionEvent").getField(mod).getInt(null);
            }
            // If the value held no tokens, keyName is still null, so getField throws and the catch
            // returns null.
            ks = KeyStroke.getKeyStroke(Class.forName("java.awt.event.KeyEvent").getField(keyName).getInt(null), mods);
            
        } catch (Exception ex) {
            ks = null;
        }

        return ks;
    }

    
    /**
     * Get the mnemonic key resource.
     * @param  aClassName Class name prefix for the resource key
     * @param  aResName Resource name denoting resource name
     * @return mnemonic key (a java.awt.event.KeyEvent VK_ constant such as VK_S),
     * or 0 if it cannot be resolved.
     */
    public static int getMnemonicKeyResource( String aClassName,String aResName ) {
        // The resource value must be the exact name of a KeyEvent field, such as VK_S. A missing
        // resource or unknown name gives 0, which Swing treats as no mnemonic.
        int mnemonic = 0;
        try{
            mnemonic = Class.forName("java.awt.event.KeyEvent").getField(getStringResource(aClassName,aResName)).getInt(null);
        }catch(Exception e){
            mnemonic = 0;
        }
        
        return mnemonic;
    }
    
    
    
    /**
     * Construct a JMenu from resources in a classPrefix
     * @param classPrefix
     * @return JMenu for this resource classPrefix
     */
    public static JMenu makeMenu(String classPrefix
                                                     ,String menuData
                                                     ,String menuDesc
                                                     ,String mnemonicFlags){
        // A missing text or description resource propagates as MissingResourceException, while a
        // missing mnemonic only leaves it at 0.
        JMenu _menu = null;
        try{
            _menu = new JMenu( getStringResource(classPrefix,menuData) );
            _menu.setMnemonic(getMnemonicKeyResource(classPrefix,mnemonicFlags) );
            _menu.getAccessibleContext().setAccessibleDescription( 
                                                    getStringResource(classPrefix,menuDesc) );
        }catch(MissingResourceException e){
            throw e;
        }
        return _menu;
        
    }
    
    
    
    /**
     * Construct a menu item from the given Action and resource name strings.
     * @param action
     * @param classPrefix
     * @param menuData
     * @param menuDesc
     * @param mnemonicFlags
     * @param accCommand
     */
    public static JMenuItem makeMenuItemFromStrings(Action action
                                                  ,String classPrefix
                                                  ,String menuData
                                                  ,String menuDesc
                                                  ,String mnemonicFlags
                                                  ,String accCommand)
    {
        // menuData and menuDesc are used here as literal display text, not as resource names. Only
        // the mnemonic and accelerator names are looked up under classPrefix.
        JMenuItem _menu = null;
        try{
            if( action != null ){
                action.putValue(Action.NAME,menuData);
                action.putValue(  Action.SHORT_DESCRIPTION
                                , menuDesc);
                action.putValue(  Action.MNEMONIC_KEY
                                , new Integer(getMnemonicKeyResource(classPrefix,mnemonicFlags)));
                _menu = new JMenuItem(action);
            }else{
                // Without an action the item gets placeholder text and no mnemonic, but an
                // accelerator is still applied below.
                _menu = new JMenuItem("<no action>");
            }
            
            // A null or empty accelerator name skips the lookup. A name that cannot be resolved
            // sets a null accelerator.
            if( accCommand != null && accCommand.length() > 0 ){
                _menu.setAccelerator(getKeyStrokeResource(classPrefix,accCommand));
            }
            
        }catch(MissingResourceException e){
            throw e;
        }
        return _menu;
    }
    
    
    
    /**
     * Construct a menu item from the given Action and resource name strings.
     * The name and description resources are looked up under the given prefix
     * and passed on to makeMenuItemFromStrings.
     * @param action Action to use to configure the new menu item.
     * @param resourcePrefix - The prefix that is concatenated with the other
     * resource names to produce the resource keys.
     * @param menuData - The resource name of the menuItem text.
     * @param menuDesc - The resource name of the menuItem description.
     * @param mnemonicFlags - The resource name of the mnemonic focus key.
     * @param accCommand - The resource name of the accelerator key stroke.
     * @return the new JMenuItem
     */
    public static JMenuItem makeMenuItem(Action action
                                                     ,String resourcePrefix
                                                     ,String menuData
                                                     ,String menuDesc
                                                     ,String mnemonicFlags
                                                     ,String accCommand)
    {
        JMenuItem _menu = null;
        try{
            // Text and description are resolved first, so makeMenuItemFromStrings receives display
            // strings. The mnemonic and accelerator names are passed through unresolved.
            menuData = getStringResource(resourcePrefix,menuData); 
            String menuDescText = getStringResource(resourcePrefix,menuDesc);            
            
            _menu = makeMenuItemFromStrings(action
                                          ,resourcePrefix
                                          ,menuData
                                          ,menuDescText
                                          ,mnemonicFlags
                                          ,accCommand);
        }catch(MissingResourceException e){
            throw e;
        }
        return _menu;
    }
    

    
    /**
     * Set up an action to have properties taken from resources in this class
     * @param action
     * @param classPrefix descriptive of this resource's class
     * @param menuData - the menu item text
     * @throws MissingResourceException
     */
    public static void setActionPropertiesFromResource(Action action
                                                      ,String classPrefix
                                                      ,String menuData
                                                      )
                                                throws MissingResourceException {
        // Keys are built as classPrefix + ".mnu" + tag + menuData + ".txt". For classPrefix "Job"
        // and menuData "open", the name key is "Job.mnuopen.txt" and the description key is
        // "Job.mnudescopen.txt".
        String resClassType = "mnu";
        String resourcePrefix = classPrefix + "." + resClassType;
        String menuDataResource = menuData + ".txt";
        String strData = "";
        try {
            // A missing name resource is rethrown to the caller. Any other failure falls back to
            // menuData itself as the name.
            strData =  RB.getStringResource(resourcePrefix + menuDataResource); 
        }catch(MissingResourceException e){
            throw e;
        } catch(Exception ex) {
            strData = menuData;
        }
        action.putValue( Action.NAME, strData);
        
        // Each later property falls back to the one before it: the description to the name, and
        // the long description to the description.
        try {
            strData =  RB.getStringResource(resourcePrefix+"desc"+menuDataResource); 
        }catch(Exception ex) {
            strData = (String)action.getValue(Action.NAME);
        }
        action.putValue( Action.SHORT_DESCRIPTION, strData);
        
        try {
            strData =  RB.getStringResource(resourcePrefix+"longdesc"+menuDataResource); 
        }catch(Exception ex) {
            strData = (String)action.getValue(Action.SHORT_DESCRIPTION);
        }
        action.putValue( Action.LONG_DESCRIPTION, strData);
        
        // A missing image key or an image that cannot be loaded leaves SMALL_ICON unchanged.
        try {
            strData =  RB.getStringResource(resourcePrefix+"image"+menuDataResource);
            ImageIcon imageIcon = RB.createImage(strData);
            if( imageIcon != null ){
                action.putValue(Action.SMALL_ICON, imageIcon );
            }
        }catch(Exception ex) {
        }
        
        String strAccCommand;
        try {
            strAccCommand = getStringResource(resourcePrefix
                                             ,"actioncommand" + menuDataResource);
        } catch (Exception ex) {
            strAccCommand = menuData;
        }
        action.putValue( Action.ACTION_COMMAND_KEY, strAccCommand );
        
        // These keys use classPrefix with ".mnunem" or ".mnuacc", not resourcePrefix, giving for
        // example "Job.mnunemopen.txt". Unresolved names give 0 and null.
        Integer mm = new Integer( getMnemonicKeyResource( classPrefix, ".mnunem" + menuDataResource ) );
        if( mm != null ){
            action.putValue(  Action.MNEMONIC_KEY
                            , mm);
        }
        KeyStroke acc = getKeyStrokeResource( classPrefix, ".mnuacc" + menuDataResource );
        if( acc != null ){
           action.putValue( Action.ACCELERATOR_KEY, acc );
        }
    }
    
    
    
    
    /**
     * Create an Image from a file found in the classpath
     * @param aFilePath path of the file found on the classpath
     * @return ImageIcon or null
     */
    public static ImageIcon createImage(String aFilePath){
        // Returns null when the file cannot be found or loaded; the error is printed, not thrown.
        ImageIcon image = null;
        try {
            // The path is resolved by this class's loader, so it is relative to the classpath root
            // rather than this package, and no leading slash is expected.
            URL url = RB.class.getClassLoader().getResource(aFilePath);
            image = new ImageIcon(url);
        }catch ( java.lang.Exception ioe ){
            System.out.println("RB.createImage() Error: " + ioe);
            System.out.println("RB.createImage() Error: " + ioe);
            ioe.printStackTrace();
        }
        return image;
    }
}
