/*
 * Keeps static registries of AgentFacade instances and launches commands on behalf of named users.
 * Agents are built by reflection from class names held in the strings table: one local agent
 * through a no-arg constructor, and remote agents through a (String, String) constructor. Remote
 * agents are cached per username in userJVM, or in the shared remoteAgent, and are rebuilt once
 * isDestroyed reports true. The static initializer fills the strings table, so every path, command
 * fragment and message used here comes from it. The two launch methods build command lines from
 * those fragments and echo the launched output to standard output, the Linux one through an
 * OutputForwarder thread.
 */
package com.zalvevio.api.base.useragent.server;

import com.zalvevio.api.base.useragent.UserAgentException;
import com.zalvevio.api.base.util.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AgentManager {

    /**
     * Destroyed agents stay in the map until addUserAgent replaces them, and getAgent(String)
     * treats them as absent.
     */
    private static Map<String, AgentFacade> userJVM; // <username, jvm>
    /**
     * Cached result of getLocalAgent; null until the first successful call.
     */
    private static AgentFacade localAgent;
    /**
     * Shared agent handed out by getAgent(), created with an empty username and password.
     */
    private static AgentFacade remoteAgent;
    /**
     * Supplies the numeric suffix that keeps the temp file names of each Linux launch apart.
     */
    private static Random rand;
    /**
     * Table of 24 constants set by the static initializer; indexes are fixed across the class, for
     * example 18 and 21 are passed to Class.forName and 19 and 20 become exception messages.
     */
    private static final String[] strings;

    /**
     * Only creates or fetches the local agent; the arguments are ignored.
     */
    public static void main(String[] args) throws UserAgentException {
        getLocalAgent();

    }

    /**
     * Returns a reference to the local UserAgent. If the local agent does not
     * exist, it is created and returned
     *
     * @return the agent
     * @throws UserAgentException if an error occurs
     */
    public static AgentFacade getLocalAgent() throws UserAgentException {
        if (localAgent != null) {
            return localAgent;
        }
        AgentFacade ret;

        try {
            // Loads the class named by strings[18] and builds it through its no-arg constructor; a
            // class lacking an accessible one surfaces as InstantiationException or
            // IllegalAccessException, rewrapped with the original message.
            Class cls = Class.forName(strings[18]);
            ret = (AgentFacade) cls.newInstance();
            if (ret == null) {
                throw new UserAgentException(strings[20]);
            }
            // Cached only after construction succeeds, so a failed attempt is retried on the next
            // call.
            localAgent = ret;
        } catch (ClassNotFoundException ex) {
            throw new UserAgentException(strings[19], ex);
        } catch (InstantiationException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        } catch (IllegalAccessException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        }

        return ret;
    }

    /**
     * Add a new user agent. An existing agent for the user is reused unless it
     * has been destroyed.
     *
     * @return the agent
     * @throws UserAgentException if an error occurs
     */
    public static AgentFacade addUserAgent(String username, String password) throws UserAgentException {
        AgentFacade useragent;
        // Reuse requires both an entry and a live agent; a destroyed agent falls through and is
        // overwritten by the put below.
        if (userJVM.containsKey(username) && !userJVM.get(username).isDestroyed()) {
            return userJVM.get(username);
        } else {
            useragent = createRemoteUserAgent(username, password);
        }
        AgentFacade agent = useragent;
        userJVM.put(username, agent);
        return agent;
    }

    /**
     * Creates a user agent for the given user and password.
     *
     * @return the agent
     * @throws UserAgentException if an error occurs
     */
    public static AgentFacade createRemoteUserAgent(String username, String password) throws UserAgentException {
        try {
            // Each call builds a new agent with no caching; callers wanting reuse go through
            // addUserAgent or getAgent.
            Class cls = Class.forName(strings[21]);

            // The class must have a public (username, password) constructor; every reflective
            // failure is rewrapped as UserAgentException, and InvocationTargetException carries an
            // exception thrown by that constructor itself.
            Constructor cst = cls.getConstructor(String.class, String.class);

            AgentFacade ret = (AgentFacade) cst.newInstance(username, password);

            if (ret != null) {
                return ret;
            }
            throw new UserAgentException(strings[20]);
        } catch (ClassNotFoundException ex) {
            throw new UserAgentException(strings[19], ex);
        } catch (InstantiationException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        } catch (IllegalAccessException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        } catch (SecurityException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        } catch (NoSuchMethodException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        } catch (IllegalArgumentException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        } catch (InvocationTargetException ex) {
            throw new UserAgentException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the absolute path to the temp directory that is used by the
     * current AgentManager
     *
     * @return the absolute path to the temp directory used by the current
     * AgentManager
     */
    public static String getTempDir() {
        try {
            // Any exception from FileUtil is printed and turned into a null return, so callers
            // must check for null.
            File ret = FileUtil.getTempDir();
            return ret.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first existing candidate file for an exec
     *
     * @param execName name of the exec
     * @return the exec file, or null if none exists
     */
    public static File findExec(String execName) {

        File file;
        File unixFile;
        File execFile;

        // Candidates are tried in fixed order: the strings[23] prefix, the strings[22] prefix,
        // then execName as given, which resolves against the working directory when relative; with
        // execName "tool" the first of those three files that exists wins.
        file = new File(strings[23] + execName);
        unixFile = new File(strings[22] + execName);
        execFile = new File(execName);

        if (file.exists()) {
            return file;
        } else if (unixFile.exists()) {
            return unixFile;
        } else if (execFile.exists()) {
            return execFile;
        }
        return null;
    }

    public static AgentFacade getAgent(String user) {
        // Lookup only: never creates an agent, and returns null both for an unknown user and for
        // one whose agent was destroyed.
        if (!userJVM.containsKey(user) || userJVM.get(user).isDestroyed()) {
            return null;
        } else {
            return userJVM.get(user);
        }
    }

    public static AgentFacade getAgent() throws UserAgentException {
        // Recreated lazily whenever the previous shared agent has been destroyed.
        if (remoteAgent == null || remoteAgent.isDestroyed()) {
            remoteAgent = createRemoteUserAgent("", "");
        }
        return remoteAgent;
    }


    /**
     * Forwards the lines read from a reader to standard output, skipping the
     * first line. The username given here is just used to prefix the output.
     */

    public static class OutputForwarder extends Thread {
        BufferedReader br;
        String username;
        private static final String[] labels;

        public OutputForwarder(BufferedReader br, String username) {
            this.br = br;
            this.username = username;
        }

        public void run() {
            try {
                // The first line is read and dropped; only the lines after it are printed.
                String line = br.readLine();
                line = br.readLine();
                while (line != null) {
                    // Each line is printed after labels[1], the username and labels[0]; the loop
                    // stops at end of stream, and a read error is printed and ends the thread.
                    System.out.println(labels[1] + username + labels[0] + line);
                    line = br.readLine();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        static {
            // Filled once when the nested class is initialized, before any run call can use it.
            labels = new String[2];

            labels[0] = decode("");
            labels[1] = decode("");
        }

        // Undoes the XOR obfuscation of the string constants of this class
        private static String decode(String str) {
            // Each character is XORed with one of five constants chosen by its position modulo 5,
            // so position 7 uses the case 2 value; the result is interned.
            char[] temp = str.toCharArray();
            for (int i = 0; i < temp.length; i++) {
                int ctemp3;
                switch (i % 5) {
                    case 0:
                        ctemp3 = 104;
                        break;
                    case 1:
                        ctemp3 = 98;
                        break;
                    case 2:
                        ctemp3 = 116;
                        break;
                    case 3:
                        ctemp3 = 82;
                        break;
                    default:
                        ctemp3 = 53;
                        break;
                }
                temp[i] = (char) (temp[i] ^ ctemp3);
            }
            return new String(temp).intern();
        }
    }

    static {
        // Runs at class initialization, before any static method, so the table, map and Random are
        // ready for the first call.
        strings = new String[24];

        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");

        userJVM = new HashMap<String, AgentFacade>();
        localAgent = null;
        remoteAgent = null;
        rand = new Random();

    }

    public static void launchCommandAsUserWindows(String user, String programName, String arguments) throws Exception {
        // Joins strings[2], [1] and [3] with the platform separator, then appends strings[5], the
        // user, strings[4], the program name, strings[0] and the arguments; the result is printed
        // before it runs.
        String command = strings[2] + File.separator + strings[1] + File.separator + strings[3] + File.separator + strings[5]
                + user + strings[4] + programName + strings[0] + arguments + "";
        System.out.println(command);
        // Runtime.exec(String) splits the command on whitespace, so a user, program or argument
        // containing spaces becomes several tokens.
        Process p = Runtime.getRuntime().exec(command);
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Echoes the process's standard output until it closes; the method returns without waiting
        // for an exit code.
        String line = reader.readLine();
        while (line != null) {
            System.out.println(line);
            line = reader.readLine();
        }
    }

    //Launch a command as a user; its output is read back from a temp file and forwarded
    //TODO: clean up resources after use
    public static void launchCommandAsUserLinux(String user, String program, String parameters) throws Exception {
        File tempFolderName = FileUtil.getTempDir();
        // One suffix in 0..9999998 is shared by the output file (strings[11]) and error file
        // (strings[8]) names, pairing the two files of one launch.
        int i = rand.nextInt(9999999);
        String file = tempFolderName.getAbsolutePath() + File.separator + strings[11] + i;
        String error = tempFolderName.getAbsolutePath() + File.separator + strings[8] + i;

        // Starts a process from strings[9]; later steps feed it text through its standard input,
        // which br wraps.
        Process nohup = Runtime.getRuntime().exec(strings[9]);
        BufferedWriter br = new BufferedWriter(new OutputStreamWriter(nohup.getOutputStream()));
        // The first line sent names the error file, the output file, the user and the parameters;
        // flush delivers it at once.
        String base = strings[12] + error + strings[15] + file + strings[14] + user + strings[6] + parameters + strings[16];
        br.write(base);
        br.flush();
        int iter = 40;
        // Polls for the output file: iter counts 40 down to 0 with a 500 ms sleep per pass, so the
        // exception comes after 41 checks, about 20.5 s.
        while (true) {
            if (new File(file).exists()) {
                // The forwarder reads the file on its own thread, so output is echoed while this
                // method goes on.
                new OutputForwarder(new BufferedReader(new FileReader(file)), user).start();
                break;
            }
            Thread.sleep(500);
            if (iter == 0) {
                throw new Exception(strings[13]);
            }
            iter--;
        }

        int t = 20;
        InputStream in = new FileInputStream(file);
        // Waits in 100 ms steps, at most 20 times (about 2 s), until at least 3 bytes can be read
        // from the output file without blocking.
        while (t > 0) {

            if (in.available() < 3) {
                Thread.sleep(100);
            } else {
                break;
            }
            if (t == 0) {
                throw new Exception(strings[7]);
            }
            t--;
        }
        // The second line names the program and the error file, and is sent only after the waits
        // above.
        base = strings[10] + program + strings[17] + error + "\n";
        br.write(base);
        br.flush();
    }

    // Undoes the XOR obfuscation of the string constants of this class
    private static String decode(String str) {
        // Same scheme as OutputForwarder.decode but with a different five-value key, so the two
        // classes' constant tables cannot be swapped.
        char[] temp = str.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            int ctemp3;
            switch (i % 5) {
                case 0:
                    ctemp3 = 87;
                    break;
                case 1:
                    ctemp3 = 126;
                    break;
                case 2:
                    ctemp3 = 116;
                    break;
                case 3:
                    ctemp3 = 3;
                    break;
                default:
                    ctemp3 = 111;
                    break;
            }
            temp[i] = (char) (temp[i] ^ ctemp3);
        }
        return new String(temp).intern();
    }
}
