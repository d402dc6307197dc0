/*
 * Supplies proxy credentials through java.net.Authenticator. The constructor reads the username
 * and the decrypted password from ProxyPreference once, and every request then returns those
 * stored values.
 */
package com.zalvevio.framework;

import com.zalvevio.api.clc.util.EncryptionUtils;
import com.zalvevio.plugins.preferences.ProxyPreference;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class ProxyAuthenticator extends Authenticator {
    String username;
    String password;
    public ProxyAuthenticator() {
        ProxyPreference preferences = ProxyPreference.getInstance();

        this.username = preferences.getUsername();
        this.password = EncryptionUtils.decrypt(preferences.getEncryptedPassword());
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Each call builds a new char array from the stored password.
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
