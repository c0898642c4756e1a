// STAND-IN, test use only: launcher for an in-memory MongoDB-protocol server (Maven package
// de.bwaldvogel:mongo-java-server) on a localhost port, filled from a JSON file of the form
// { "about": "...", "<database>": { "<collection>": [ {document}, ... ], ... }, ... }  (MongoDB extended JSON allowed;
// members that are not objects, like "about", are skipped).
// There is no MongoDB server on this machine; the reverse engineer (engine 4) talks to this one instead.
// It keeps no data on disk and knows no users (connect without a user name).
// Run: java -cp <test classpath> com.IxmeLor.stubs.MongoServerStub <port> <file.json>
package com.IxmeLor.stubs;

import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

public final class MongoServerStub {

    private MongoServerStub() { }

    /** Starts the server on localhost:port (0 = any free port), loads the file and returns it running. */
    public static MongoServer start(int fnInPort, Path foInJsonFile) throws Exception {
        MongoServer foServer = new MongoServer(new MemoryBackend());
        foServer.bind("localhost", fnInPort);
        Document foAll = Document.parse(new String(Files.readAllBytes(foInJsonFile), StandardCharsets.UTF_8));
        MongoClient foClient = new MongoClient("localhost", foServer.getLocalAddress().getPort());
        try {
            for (String fsDbNm : foAll.keySet()) {
                if (!(foAll.get(fsDbNm) instanceof Document)) {
                    continue; // e.g. the file's "about" text
                }
                Document foCollections = (Document) foAll.get(fsDbNm);
                for (String fsCollNm : foCollections.keySet()) {
                    List<Document> foDocs = new ArrayList<>();
                    for (Object foOne : (List<?>) foCollections.get(fsCollNm)) {
                        foDocs.add((Document) foOne);
                    }
                    foClient.getDatabase(fsDbNm).getCollection(fsCollNm).insertMany(foDocs);
                }
            }
        } finally {
            foClient.close();
        }
        return foServer;
    }

    public static void main(String[] fsArgs) throws Exception {
        MongoServer foServer = start(Integer.parseInt(fsArgs[0]), Paths.get(fsArgs[1]));
        System.out.println("Mongo stand-in listening on " + foServer.getLocalAddress());
        Thread.currentThread().join();
    }
}
