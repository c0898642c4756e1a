// STAND-IN, test use only: a plain DataJet server replacement on a localhost port (JDK sockets, HTTP/1.1 GET).
// There is no DataJet server here. It answers the three calls that TheSQLReverser makes, each sent as raw
// JSON in the URL path (GET http://host:port/{"method":...}):
//   SystemLogin  {company, username, password}      -> {"errors":[],"details":{"utid":...}}, or
//                                                       {"errors":["Invalid login"]} for wrong credentials
//   OpenProject  {name, user=utid}                  -> {"instanceId":...}   (HTTP 404 for unknown project/user)
//   GetStructure {project, user, currentInstanceId} -> {"structure": <structure of the file>}  (404 otherwise)
// The JDK's com.sun.net.httpserver cannot be used: it rejects such raw paths ({ and " are not URI characters)
// with 400 before any handler runs, so this reads the request line itself.
// The file given to it: {"company":..,"username":..,"password":..,"project":..,
//   "structure":{"tables":[{"name":..,"fields":[{"name":..,"dataType":..}]}],
//                "joins":[{"primary":..,"foreign":..,"primaryField":..,"foreignField":..}]}}
// Run: java -cp <test classpath> com.IxmeLor.stubs.DataJetServerStub <port> <file.json>
package com.IxmeLor.stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.json.JSONObject;

public final class DataJetServerStub implements AutoCloseable {

    private final ServerSocket goSocket;
    private final JSONObject goFile;
    private final String gsUtid = UUID.randomUUID().toString();
    private final String gsInstanceId = UUID.randomUUID().toString();

    /** Starts answering on localhost:port (0 = any free port) from the file. */
    public DataJetServerStub(int fnInPort, Path foInJsonFile) throws Exception {
        goFile = new JSONObject(new String(Files.readAllBytes(foInJsonFile), StandardCharsets.UTF_8));
        goSocket = new ServerSocket(fnInPort, 50, InetAddress.getLoopbackAddress());
        Thread foThread = new Thread(this::serve, "DataJetServerStub");
        foThread.setDaemon(true);
        foThread.start();
    }

    public int getPort() {
        return goSocket.getLocalPort();
    }

    private void serve() {
        while (!goSocket.isClosed()) {
            try (Socket foConn = goSocket.accept()) {
                BufferedReader foIn = new BufferedReader(new InputStreamReader(foConn.getInputStream(), StandardCharsets.UTF_8));
                String fsLine = foIn.readLine();
                for (String fsHeader = foIn.readLine(); fsHeader != null && !fsHeader.isEmpty(); fsHeader = foIn.readLine()) { }
                int fnStatus = 404;
                String fsBody = "{}";
                String[] fsParts = fsLine == null ? new String[0] : fsLine.split(" ");
                if (fsParts.length >= 2 && fsParts[1].startsWith("/{")) {
                    JSONObject foReq = new JSONObject(URLDecoder.decode(fsParts[1].substring(1), StandardCharsets.UTF_8));
                    JSONObject foAnswer = answer(foReq);
                    if (foAnswer != null) {
                        fnStatus = 200;
                        fsBody = foAnswer.toString();
                    }
                }
                byte[] fbBody = fsBody.getBytes(StandardCharsets.UTF_8);
                OutputStream foOut = foConn.getOutputStream();
                foOut.write(("HTTP/1.1 " + fnStatus + (fnStatus == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json\r\n"
                        + "Content-Length: " + fbBody.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                foOut.write(fbBody);
                foOut.flush();
            } catch (Exception e) {
                if (!goSocket.isClosed()) {
                    System.out.println("DataJetServerStub: " + e);
                }
            }
        }
    }

    /** The JSON answer for one request, or null for HTTP 404. */
    private JSONObject answer(JSONObject foReq) {
        String fsMethod = foReq.optString("method");
        if (fsMethod.equals("SystemLogin")) {
            if (goFile.getString("company").equals(foReq.optString("company"))
                    && goFile.getString("username").equals(foReq.optString("username"))
                    && goFile.getString("password").equals(foReq.optString("password"))) {
                return new JSONObject().put("errors", new org.json.JSONArray()).put("details", new JSONObject().put("utid", gsUtid));
            }
            return new JSONObject().put("errors", new org.json.JSONArray().put("Invalid login"));
        }
        if (fsMethod.equals("OpenProject") && gsUtid.equals(foReq.optString("user"))
                && goFile.getString("project").equals(foReq.optString("name"))) {
            return new JSONObject().put("instanceId", gsInstanceId);
        }
        if (fsMethod.equals("GetStructure") && gsUtid.equals(foReq.optString("user"))
                && gsInstanceId.equals(foReq.optString("currentInstanceId"))
                && goFile.getString("project").equals(foReq.optString("project"))) {
            return new JSONObject().put("structure", goFile.getJSONObject("structure"));
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        goSocket.close();
    }

    public static void main(String[] fsArgs) throws Exception {
        DataJetServerStub foStub = new DataJetServerStub(Integer.parseInt(fsArgs[0]), Paths.get(fsArgs[1]));
        System.out.println("DataJet stand-in listening on localhost:" + foStub.getPort());
        Thread.currentThread().join();
    }
}
