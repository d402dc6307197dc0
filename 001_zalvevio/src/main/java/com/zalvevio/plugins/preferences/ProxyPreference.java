/*
 * Keeps the proxy settings (HTTP and SOCKS host and port, authentication, non-proxy hosts and two
 * extra flags) for a preferences plugin. It loads them from local settings storage, lets the user
 * edit them in a Swing panel, saves them back and copies them into JVM system properties.
 * getInstance builds the shared instance from persisted Properties, getPreferenceView builds the
 * panel once, updateUI copies fields into widgets, and savePreferences copies widgets back into
 * fields before calling saveSettings and applySystemProperties. Persisted keys, labels and system
 * property names all come from the TEXTS array and key fields filled at class load. updateUI needs
 * the widgets to exist, so getPreferenceView must run first.
 */
package com.zalvevio.plugins.preferences;

import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.util.EncryptionUtils;
import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.ClcSpinner;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.ProxyAuthenticator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.Authenticator;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class ProxyPreference extends PreferencePlugin {

    /**
     * Shared instance cached by getInstance; it stays null until the first getInstance call that
     * runs with bypassChecks off.
     */
    private static ProxyPreference instance = null;
    private Boolean useHttpProxy = new Boolean(false);//使用http代理
    private Boolean useSocksProxy = new Boolean(false);//使用socks代理
    private String httpHost = "";
    /**
     * Default port, also the starting value of the HTTP port spinner if the panel is built before
     * any stored value is loaded.
     */
    private int httpPort = 3128;
    private String socksHost = "";
    private int socksPort = 1080;
    private Boolean useAuthentication = new Boolean(false);//是否使用身份验证
    private String username = "";
    /**
     * The password is held only in encrypted form and is decrypted only to fill the password field
     * or to set the authentication system properties.
     */
    private String encryptedPassword = "";
    private String nonProxyHosts = "";
    private Boolean bypassLocal = new Boolean(true);
    private Boolean useSystemProxy = new Boolean(true);
    /**
     * Property names for the persisted settings, assigned in the static block; saveSettings writes
     * and getInstance reads under these same keys, so a persisted value is only found again if its
     * key matches.
     */
    private static String useHttpProxyKey;
    private static String httpHostKey;
    private static String httpPortKey;
    private static String useSocksProxyKey;
    private static String socksHostKey;
    private static String socksPortKey;
    private static String useAuthenticationKey;
    private static String usernameKey;
    private static String passwordKey;
    private static String nonProxyHostsKey;
    private static String bypassLocalKey;
    private static String useSystemProxyKey;
    private JPanel panel;
    private JCheckBox useHttpProxyCheckBox;
    private JCheckBox useSocksProxyCheckBox;
    private JTextField httpHostField;
    private JSpinner httpPortSpinner;
    private JCheckBox useAuthenticationCheckBox;
    private JTextField usernameField;
    private JPasswordField passwordField;
    private JTextField socksHostField;
    private JSpinner socksPortSpinner;
    private JTextField nonProxyHostsField;
    private JCheckBox bypassLocalCheckBox;
    private JCheckBox useSystemProxyCheckBox;
    /**
     * Refreshed on every getPreferenceView call; it decides whether any widget can be enabled and
     * which notice goes at the bottom of the panel.
     */
    private boolean settingsWritable = false;
    /**
     * Labels, log prefixes and system property names addressed by position, so reordering entries
     * changes every index used below.
     */
    private static final String[] TEXTS;

    static {
        // Runs once at class load, before any instance or getInstance call, so the keys are ready
        // when the settings are read.
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        useHttpProxyKey = decode("");
        httpHostKey = decode("");
        httpPortKey = decode("");
        useSocksProxyKey = decode("");
        socksHostKey = decode("");
        socksPortKey = decode("");
        useAuthenticationKey = decode("");
        usernameKey = decode("");
        passwordKey = decode("");
        nonProxyHostsKey = decode("");
        bypassLocalKey = decode("");
        useSystemProxyKey = decode("");
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        // Each character is XORed with one of five key values picked by its index mod 5, for
        // example index 7 gives 7 % 5 = 2 and uses the third key; applying the same mask twice
        // restores the input.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical String, so equal decoded values share one object.
        return new String(chars).intern();
    }

    public String getNonProxyHosts() {
        return this.nonProxyHosts;
    }

    public void setNonProxyHosts(String nonProxyHosts) {
        this.nonProxyHosts = nonProxyHosts;
    }

    @Override
    public Serializable getPreferences() {
        return new HashMap();
    }

    @Override
    public void setPreferences(Serializable preferences) {
    }

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
    }

    @Override
    public String getName() {
        return TEXTS[0];
    }

    public double getVersion() {
        return 1.0D;
    }

    @Override
    public String getClassKey() {
        // The key is the simple class name, ProxyPreference, so it stays the same if the package
        // changes.
        return ProxyPreference.class.getSimpleName();
    }

    @Override
    public boolean restartRequired() {
        return true;
    }

    @Override
    public JComponent getPreferenceView() {
        // The flag is read once here; changes made during the call do not affect this method's
        // branches.
        boolean bypass = ViewSettingsDefaultPreference.bypassChecks;

        try {
            // Asked on every call, even when the panel already exists, so updateEnabledStates sees
            // the current writability; if the query throws, the previous value is kept (false at
            // first).
            this.settingsWritable = PersistenceFactory.getLocalSettingsManager().isSettingsWritable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The panel is built only once and then reused; if bypassChecks is set before the first
        // build, this method returns null.
        if (this.panel == null && !bypass) {
            this.panel = new JPanel();
            //设置布局
            this.panel.setLayout(new GridBagLayout());
            //使用http代理
            this.useHttpProxyCheckBox = new JCheckBox(TEXTS[41]);
            //使用socks代理
            this.useSocksProxyCheckBox = new JCheckBox(TEXTS[34]);

            //添加监听器
            this.useHttpProxyCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    ProxyPreference.this.updateEnabledStates();
                }
            });

            this.useSocksProxyCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    ProxyPreference.this.updateEnabledStates();
                }
            });

            //http代理行
            GridBagConstraints constraints = new GridBagConstraints(0, 0, 4, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 0), 0, 0);
            // Left inset for options under a checkbox; it is doubled to 60 for the username and
            // password rows, which sit under the authentication checkbox.
            int indent = 30;
            this.panel.add(this.useHttpProxyCheckBox, constraints);

            //http地址及端口行
            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(5, indent, 0, 0);
            JLabel label = new JLabel(TEXTS[35]);
            this.panel.add(label, constraints);
            constraints.gridx = 1;
            constraints.insets = new Insets(5, 5, 0, 0);
            this.httpHostField = new JTextField();
            this.httpHostField.setColumns(20);
            this.panel.add(this.httpHostField, constraints);
            constraints.gridx = 2;
            label = new JLabel(TEXTS[40]);
            this.panel.add(label, constraints);
            constraints.gridx = 3;
            // Port values are limited to 0..65535 in steps of 1, starting from the current field,
            // for example the default 3128.
            this.httpPortSpinner = new ClcSpinner(new SpinnerNumberModel(this.httpPort, 0, 65535, 1));
            this.httpPortSpinner.setEditor(new JSpinner.NumberEditor(this.httpPortSpinner, ""));
            this.panel.add(this.httpPortSpinner, constraints);

            this.bypassLocalCheckBox = new JCheckBox(TEXTS[38]);
            constraints.gridy++;
            constraints.gridx = 0;
            constraints.gridwidth = 4;
            constraints.insets = new Insets(5, indent, 0, 0);
            this.panel.add(this.bypassLocalCheckBox, constraints);

            this.useSystemProxyCheckBox = new JCheckBox(TEXTS[33]);
            constraints.gridy++;
            this.panel.add(this.useSystemProxyCheckBox, constraints);

            // The authentication checkbox also re-runs updateEnabledStates, because it decides
            // whether the username and password fields can be edited.
            this.useAuthenticationCheckBox = new JCheckBox(TEXTS[37]);
            this.useAuthenticationCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    ProxyPreference.this.updateEnabledStates();
                }
            });

            constraints.gridy++;
            constraints.gridx = 0;
            constraints.gridwidth = 4;
            constraints.insets = new Insets(5, indent, 0, 0);
            this.panel.add(this.useAuthenticationCheckBox, constraints);

            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(5, indent * 2, 0, 0);
            label = new JLabel(TEXTS[29]);
            this.panel.add(label, constraints);
            constraints.gridx = 1;
            constraints.insets = new Insets(5, 5, 0, 0);
            this.usernameField = new JTextField();
            this.usernameField.setColumns(20);
            this.panel.add(this.usernameField, constraints);
            constraints.gridy++;
            constraints.gridx = 0;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(5, indent * 2, 20, 0);
            label = new JLabel(TEXTS[30]);
            this.panel.add(label, constraints);
            constraints.gridx = 1;
            constraints.insets = new Insets(5, 5, 0, 0);
            // A clone lets the password cell get a 20-pixel bottom inset without changing the
            // shared constraints used by the next row.
            GridBagConstraints passwordConstraints = (GridBagConstraints) constraints.clone();
            passwordConstraints.insets = new Insets(5, 5, 20, 0);
            this.passwordField = new JPasswordField();
            // The password field takes the username field's preferred size, since no column count
            // is set for it, so the two rows line up.
            this.passwordField.setPreferredSize(this.usernameField.getPreferredSize());
            this.passwordField.setEnabled(true);
            this.panel.add(this.passwordField, passwordConstraints);
            constraints.gridx = 0;
            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(5, indent, 0, 0);
            label = new JLabel(TEXTS[31]);
            this.panel.add(label, constraints);
            constraints.gridx = 1;
            constraints.insets = new Insets(5, 5, 0, 0);
            this.nonProxyHostsField = new JTextField();
            this.nonProxyHostsField.setColumns(20);
            this.panel.add(this.nonProxyHostsField, constraints);

            // The SOCKS checkbox was created at the top so its listener exists, but it is placed
            // here after the HTTP block.
            constraints.gridy++;
            constraints.gridx = 0;
            constraints.gridwidth = 4;
            constraints.insets = new Insets(5, 5, 0, 0);
            this.panel.add(this.useSocksProxyCheckBox, constraints);
            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(5, indent, 20, 20);
            label = new JLabel(TEXTS[39]);
            this.panel.add(label, constraints);
            constraints.gridx = 1;
            constraints.insets = new Insets(5, 5, 20, 20);
            this.socksHostField = new JTextField();
            this.socksHostField.setColumns(20);
            this.panel.add(this.socksHostField, constraints);
            constraints.gridx = 2;
            label = new JLabel(TEXTS[40]);
            this.panel.add(label, constraints);
            constraints.gridx = 3;
            this.socksPortSpinner = new ClcSpinner(new SpinnerNumberModel(this.socksPort, 0, 65535, 1));
            this.socksPortSpinner.setEditor(new JSpinner.NumberEditor(this.socksPortSpinner, ""));
            this.panel.add(this.socksPortSpinner, constraints);
            constraints.gridx = 0;
            constraints.gridy++;
            constraints.gridwidth = 4;
            constraints.insets = new Insets(5, 5, 20, 20);
            constraints.fill = 2;
            // The notice is chosen from writability at first build only; later calls reuse the
            // panel and do not swap it.
            if (this.settingsWritable) {
                label = new JLabel(TEXTS[42], 0);
                label.setAlignmentX(0.5F);
                this.panel.add(label, constraints);
            } else {
                // Settings cannot be written: show a red two-line notice instead
                JPanel warningPanel = new JPanel();
                warningPanel.setLayout(new GridLayout(2, 1));
                JLabel firstLine = new JLabel(TEXTS[36], 0);
                JLabel secondLine = new JLabel(TEXTS[32], 0);
                firstLine.setForeground(Color.red);
                secondLine.setForeground(Color.red);
                warningPanel.add(firstLine);
                warningPanel.add(secondLine);
                this.panel.add(warningPanel, constraints);
            }
        }

        return this.panel;
    }

    @Override
    public void updateUI() {
        boolean bypass = ViewSettingsDefaultPreference.bypassChecks;
        // Needs the widgets from getPreferenceView, and unboxes the Boolean fields, so a null flag
        // would throw here.
        this.useHttpProxyCheckBox.setSelected(this.useHttpProxy);
        this.httpHostField.setText(this.httpHost);
        this.nonProxyHostsField.setText(this.nonProxyHosts);
        this.httpPortSpinner.setValue(new Integer(this.httpPort));
        this.useSocksProxyCheckBox.setSelected(this.useSocksProxy);
        this.socksHostField.setText(this.socksHost);
        this.socksPortSpinner.setValue(new Integer(this.socksPort));
        this.useAuthenticationCheckBox.setSelected(this.useAuthentication);
        this.usernameField.setText(this.username);
        // The stored encrypted password is decrypted so the user sees and edits plain text.
        this.passwordField.setText(EncryptionUtils.decrypt(this.encryptedPassword));
        this.bypassLocalCheckBox.setSelected(this.bypassLocal);
        this.useSystemProxyCheckBox.setSelected(this.useSystemProxy);
        // setSelected does not fire ActionListeners, so enabled states are recomputed explicitly
        // after the checkboxes are filled.
        this.updateEnabledStates();

        if (AbstractDrawingNode.stateCounter != 0) {
            ViewSettingsDefaultPreference.bypassChecks = !bypass;
        }
    }

    private void updateEnabledStates() {
        boolean bypass = ViewSettingsDefaultPreference.bypassChecks;
        // Every widget is disabled first, so each call starts from the same state and only enables
        // what the current selections allow.
        this.httpHostField.setEnabled(false);
        this.httpPortSpinner.setEnabled(false);
        this.useAuthenticationCheckBox.setEnabled(false);
        this.usernameField.setEnabled(false);
        this.passwordField.setEnabled(false);
        this.socksHostField.setEnabled(false);
        this.socksPortSpinner.setEnabled(false);
        this.useHttpProxyCheckBox.setEnabled(false);
        this.useSocksProxyCheckBox.setEnabled(false);
        this.nonProxyHostsField.setEnabled(false);
        this.bypassLocalCheckBox.setEnabled(false);
        this.useSystemProxyCheckBox.setEnabled(false);

        // With bypassChecks off, nothing is enabled unless settings are writable; with it on, this
        // value alone decides the SOCKS fields.
        boolean enabled = this.settingsWritable;
        if (!bypass) {
            if (!enabled) {
                return;
            }

            this.useHttpProxyCheckBox.setEnabled(true);
            this.useSocksProxyCheckBox.setEnabled(true);
            // Example: writable, HTTP checked, authentication unchecked enables host, port, the
            // authentication box, non-proxy hosts and the two flags, while username and password
            // stay disabled.
            if (this.useHttpProxyCheckBox.isSelected()) {
                this.httpHostField.setEnabled(true);
                this.httpPortSpinner.setEnabled(true);
                this.useAuthenticationCheckBox.setEnabled(true);
                this.nonProxyHostsField.setEnabled(true);
                this.bypassLocalCheckBox.setEnabled(true);
                this.useSystemProxyCheckBox.setEnabled(true);
                if (this.useAuthenticationCheckBox.isSelected()) {
                    //设置密码框、用户名框 启用
                    this.usernameField.setEnabled(true);
                    this.passwordField.setEnabled(true);
                }
            }

            // enabled is reused to mean the SOCKS checkbox is selected; the two SOCKS checkboxes
            // were already enabled above.
            enabled = this.useSocksProxyCheckBox.isSelected();
        }

        if (enabled) {
            this.socksHostField.setEnabled(true);
            this.socksPortSpinner.setEnabled(true);
        }
    }

    @Override
    public PreferenceGroup getGroup() {
        return PreferenceConstants.ADVANCED;
    }

    public boolean savePreferences() {
        // With bypassChecks off and no panel built yet, nothing is read and the stored values stay
        // as they are.
        if (!ViewSettingsDefaultPreference.bypassChecks) {
            //面板为空就true
            if (this.panel == null) {
                return true;
            }

            this.useHttpProxy = new Boolean(this.useHttpProxyCheckBox.isSelected());
            this.useSocksProxy = new Boolean(this.useSocksProxyCheckBox.isSelected());
            this.httpHost = this.httpHostField.getText().trim();
            this.nonProxyHosts = this.nonProxyHostsField.getText().trim();
            // The spinner model holds Integer values, so the cast unboxes to the int field.
            this.httpPort = (Integer) this.httpPortSpinner.getValue();
            this.socksHost = this.socksHostField.getText().trim();
            this.socksPort = (Integer) this.socksPortSpinner.getValue();
            this.useAuthentication = new Boolean(this.useAuthenticationCheckBox.isSelected());
        }

        this.username = this.usernameField.getText().trim();
        // The password is encrypted right after it is read, so the plain text is not kept in a
        // field.
        this.encryptedPassword = EncryptionUtils.encrypt(new String(this.passwordField.getPassword()));
        this.bypassLocal = new Boolean(this.bypassLocalCheckBox.isSelected());
        this.useSystemProxy = new Boolean(this.useSystemProxyCheckBox.isSelected());
        // Values are persisted first and then pushed to system properties;
        // applySystemProperties(false) acts only when isDirty() reports true.
        this.saveSettings();
        this.applySystemProperties(false);
        return true;
    }

    private void saveSettings() {
        // Booleans are stored via toString and ports via Integer.toString; getInstance parses them
        // back. Properties rejects null values, so a null field throws, and that exception is
        // caught below, which skips the whole save.
        Properties properties = new Properties();

        try {
            properties.put(usernameKey, this.username);
            properties.put(passwordKey, this.encryptedPassword);
            properties.put(httpPortKey, Integer.toString(this.httpPort));
            properties.put(httpHostKey, this.httpHost);
            properties.put(socksHostKey, this.socksHost);
            properties.put(socksPortKey, Integer.toString(this.socksPort));
            properties.put(useAuthenticationKey, this.useAuthentication.toString());
            properties.put(useHttpProxyKey, this.useHttpProxy.toString());
            properties.put(useSocksProxyKey, this.useSocksProxy.toString());
            properties.put(nonProxyHostsKey, this.nonProxyHosts);
            properties.put(bypassLocalKey, this.bypassLocal.toString());
            properties.put(useSystemProxyKey, this.useSystemProxy.toString());
            PersistenceFactory.getLocalSettingsManager().saveProxySettings(properties);
        } catch (Exception e) {
            // A failed save is only printed, and savePreferences still returns true.
            e.printStackTrace();
        }
    }

    public static ProxyPreference getInstance() {
        boolean bypass = ViewSettingsDefaultPreference.bypassChecks;
        // When bypassChecks is set, the cached instance is returned as it is, which may be null.
        if (bypass || instance != null) {
            return instance;
        }

        new Properties();
        ProxyPreference preference = new ProxyPreference();

        try {
            // Settings are read in order, and the first failure (a missing port key makes parseInt
            // throw, a missing flag makes equalsIgnoreCase throw) jumps to the catch. Fields set
            // before it keep their loaded values, the rest keep their defaults, and the instance
            // is still cached.
            Properties proxySettings = PersistenceFactory.getLocalSettingsManager().getProxySettings();
            preference.setUsername((String) proxySettings.get(usernameKey));
            preference.setEncryptedPassword((String) proxySettings.get(passwordKey));
            preference.setHttpPort(Integer.parseInt((String) proxySettings.get(httpPortKey)));
            preference.setHttpHost((String) proxySettings.get(httpHostKey));
            preference.setSocksHost((String) proxySettings.get(socksHostKey));
            preference.setSocksPort(Integer.parseInt((String) proxySettings.get(socksPortKey)));
            String value = (String) proxySettings.get(useAuthenticationKey);
            Boolean flag;
            // Only a value equal to TEXTS[6], ignoring case, counts as true; anything else becomes
            // false.
            if (value.equalsIgnoreCase(TEXTS[6])) {
                flag = new Boolean(true);
            } else {
                flag = new Boolean(false);
            }

            preference.setUseAuthentication(flag);
            value = (String) proxySettings.get(useHttpProxyKey);
            if (value.equalsIgnoreCase(TEXTS[6])) {
                flag = new Boolean(true);
            } else {
                flag = new Boolean(false);
            }

            preference.setUseHttpProxy(flag);
            // getProperty with TEXTS[6] as default makes a missing bypass-local entry behave like
            // a stored true value; the system-proxy flag below works the same way.
            value = proxySettings.getProperty(bypassLocalKey, TEXTS[6]);
            if (value.equalsIgnoreCase(TEXTS[6])) {
                flag = new Boolean(true);
            } else {
                flag = new Boolean(false);
            }

            preference.setBypassLocal(flag);
            value = proxySettings.getProperty(useSystemProxyKey, TEXTS[6]);
            if (value.equalsIgnoreCase(TEXTS[6])) {
                flag = new Boolean(true);
            } else {
                flag = new Boolean(false);
            }

            preference.setUseSystemProxy(flag);
            // If no SOCKS flag was ever stored, it is derived from the host: an empty stored host
            // gives TEXTS[25] and any other host gives TEXTS[6]. If the host key is also missing,
            // get returns null and the equals call throws into the catch.
            value = (String) proxySettings.get(useSocksProxyKey);
            //检测socks是否启用
            if (value == null) {
                if (proxySettings.get(socksHostKey).equals("")) {
                    value = TEXTS[25];
                } else {
                    value = TEXTS[6];
                }
            }

            if (value.equalsIgnoreCase(TEXTS[6])) {
                flag = new Boolean(true);
            } else {
                flag = new Boolean(false);
            }

            preference.setUseSocksProxy(flag);
            // A missing non-proxy hosts entry becomes an empty string instead of null.
            preference.setNonProxyHosts(proxySettings.getProperty(nonProxyHostsKey, ""));
        } catch (Exception e) {
            System.out.println(TEXTS[43]);
        }

        instance = preference;
        return preference;
    }

    public void applySystemProperties(boolean force) {
        boolean bypass = ViewSettingsDefaultPreference.bypassChecks;
        // enabled first holds the dirty state; the method does nothing unless settings changed or
        // force is true.
        boolean enabled = this.isDirty();

        if (!bypass) {
            if (!enabled && !force) {
                return;
            }

            System.out.println(TEXTS[18]);

            // The shared properties for the two flags are set only when at least one proxy type is
            // on. Earlier values are not removed when both are off.
            if (this.getUseHttpProxy() || this.getUseSocksProxy()) {
                System.getProperties().put(TEXTS[5], TEXTS[6]);
                if (this.getBypassLocal()) {
                    System.getProperties().put(TEXTS[15], TEXTS[6]);
                }

                if (this.getUseSystemProxy()) {
                    System.getProperties().put(TEXTS[21], TEXTS[6]);
                }
            }

            if (this.getUseHttpProxy()) {
                // Host, non-proxy hosts and port are written under one set of three property
                // names; the blocks below repeat the same three values under other names when
                // bypassLocal or useSystemProxy is on. The port goes in as a string because system
                // properties are strings.
                System.getProperties().put(TEXTS[12], this.getHttpHost());
                System.getProperties().put(TEXTS[17], this.getNonProxyHosts());
                System.getProperties().put(TEXTS[1], Integer.toString(this.getHttpPort()));
                System.out.println(TEXTS[26] + this.getHttpHost() + "" + this.getHttpPort());

                if (this.getBypassLocal()) {
                    System.getProperties().put(TEXTS[7], this.getHttpHost());
                    System.getProperties().put(TEXTS[11], this.getNonProxyHosts());
                    System.getProperties().put(TEXTS[16], Integer.toString(this.getHttpPort()));
                    System.out.println(TEXTS[19] + this.getHttpHost() + "" + this.getHttpPort());
                }

                if (this.getUseSystemProxy()) {
                    System.getProperties().put(TEXTS[22], this.getHttpHost());
                    System.getProperties().put(TEXTS[14], this.getNonProxyHosts());
                    System.getProperties().put(TEXTS[13], Integer.toString(this.getHttpPort()));
                    System.out.println(TEXTS[4] + this.getHttpHost() + "" + this.getHttpPort());
                }

                if (this.getUseAuthentication()) {
                    System.getProperties().put(TEXTS[8], this.getUsername());
                    // The password is decrypted here, so the plain text sits in system properties
                    // while authentication is on.
                    System.getProperties().put(TEXTS[10], EncryptionUtils.decrypt(this.getEncryptedPassword()));
                    if (this.getBypassLocal()) {
                        System.getProperties().put(TEXTS[2], this.getUsername());
                        System.getProperties().put(TEXTS[9], EncryptionUtils.decrypt(this.getEncryptedPassword()));
                    }

                    System.out.println(TEXTS[23] + this.getUsername());
                    // Authenticator.setDefault replaces the JVM-wide authenticator, so this
                    // affects every connection that asks for credentials.
                    Authenticator.setDefault(new ProxyAuthenticator());
                }
            }

            // enabled is reused to mean SOCKS is on for the block below.
            enabled = this.getUseSocksProxy();
        }

        // Example: with SOCKS on, the three SOCKS properties are written and the method returns;
        // with SOCKS off, control falls through to the reset below.
        if (enabled) {
            System.getProperties().put(TEXTS[20], TEXTS[6]);
            System.getProperties().put(TEXTS[3], this.getSocksHost());
            System.getProperties().put(TEXTS[24], Integer.toString(this.getSocksPort()));
            System.out.println(TEXTS[27] + this.getSocksHost() + "" + this.getSocksPort());
            if (!bypass) {
                return;
            }
        }

        // Resets the SOCKS properties, so a SOCKS proxy turned on earlier in this JVM does not
        // stay in effect after the user turns it off.
        System.getProperties().put(TEXTS[20], TEXTS[25]);
        System.getProperties().put(TEXTS[3], "");
        System.getProperties().put(TEXTS[24], "");
    }

    /**
     * The flags are boxed Booleans, and applySystemProperties unboxes them, so a null set through
     * a setter would throw there.
     */
    public Boolean getUseHttpProxy() {
        return this.useHttpProxy;
    }

    public Boolean getBypassLocal() {
        return this.bypassLocal;
    }

    public Boolean getUseSystemProxy() {
        return this.useSystemProxy;
    }

    public Boolean getUseSocksProxy() {
        return this.useSocksProxy;
    }

    public String getHttpHost() {
        return this.httpHost;
    }

    public int getHttpPort() {
        return this.httpPort;
    }

    public String getSocksHost() {
        return this.socksHost;
    }

    public int getSocksPort() {
        return this.socksPort;
    }

    public Boolean getUseAuthentication() {
        return this.useAuthentication;
    }

    public String getUsername() {
        return this.username;
    }

    public String getEncryptedPassword() {
        return this.encryptedPassword;
    }

    public void setUseHttpProxy(Boolean useHttpProxy) {
        this.useHttpProxy = useHttpProxy;
    }

    public void setBypassLocal(Boolean bypassLocal) {
        this.bypassLocal = bypassLocal;
    }

    public void setUseSystemProxy(Boolean useSystemProxy) {
        this.useSystemProxy = useSystemProxy;
    }

    public void setUseSocksProxy(Boolean useSocksProxy) {
        this.useSocksProxy = useSocksProxy;
    }

    public void setHttpHost(String httpHost) {
        this.httpHost = httpHost;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setSocksHost(String socksHost) {
        this.socksHost = socksHost;
    }

    public void setSocksPort(int socksPort) {
        this.socksPort = socksPort;
    }

    public void setUseAuthentication(Boolean useAuthentication) {
        this.useAuthentication = useAuthentication;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The value must already be encrypted, since updateUI and applySystemProperties decrypt it
     * before use.
     */
    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }
}
