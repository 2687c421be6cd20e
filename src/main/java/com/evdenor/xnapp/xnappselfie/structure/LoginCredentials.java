/*
 * Holds a user name, password, environment and client as four strings. Each starts empty and is
 * read or written through plain accessors.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * User name and password of a login for an environment and client
 */
public class LoginCredentials {

    public String userName = "";
    /**
     * Kept as given in an ordinary String field; setters do no trimming or checking.
     */
    public String password = "";
    public String environment = "";
    public String client = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
