// Stand-in for the app's backend server (test code, never shipped in the app): property documents
// and hotlines (server-api.md §3.9).
package com.telvilia.smartre.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables (seed.json): "hotlines" {hotlineId, hotlineName, hotline}, "docTypes" {typeId, typeName},
 * "documents" {docId, typeId, docName, docContent (HTML), isDownload (0 = may download), fileId, fileName}.
 */
public class DocArea implements SmartServer.Area {

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "hotline/v1/findHotlines", true, this::findHotlines);
        server.route("GET", "document/v1/findTypes", true, this::findTypes);
        server.route("GET", "document/v1/findDocs", true, this::findDocs);
        server.route("GET", "document/v1/findDoc", true, this::findDoc);
        server.route("GET", "document/v1/downloadDoc", true, this::downloadDoc);
    }

    /** -> [{hotline, hotlineName}] */
    private Object findHotlines(Req req) {
        List<JsonObject> hotlines = new ArrayList<>();
        for (JsonElement row : mServer.table("hotlines")) {
            hotlines.add(SmartServer.pick(row.getAsJsonObject(), "hotline", "hotlineName"));
        }
        return hotlines;
    }

    /** -> [{typeId, typeName}] */
    private Object findTypes(Req req) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement row : mServer.table("docTypes")) {
            types.add(SmartServer.pick(row.getAsJsonObject(), "typeId", "typeName"));
        }
        return types;
    }

    /** {typeId} -> [{docId, docName}]; D0100 no typeId, D0101 no such type. */
    private Object findDocs(Req req) {
        String typeId = req.str("typeId");
        if (typeId == null || typeId.isEmpty()) {
            throw new SmartServer.Fail("D0100");
        }
        if (mServer.find("docTypes", "typeId", typeId) == null) {
            throw new SmartServer.Fail("D0101");
        }
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject doc : mServer.rows("documents", "typeId", typeId)) {
            docs.add(SmartServer.pick(doc, "docId", "docName"));
        }
        return docs;
    }

    /** {docId} -> {docName, docContent, isDownload} */
    private Object findDoc(Req req) {
        return SmartServer.pick(document(req), "docName", "docContent", "isDownload");
    }

    /** {docId} -> {fileUrl, fileName}; the file is served at fileUrl. */
    private Object downloadDoc(Req req) {
        JsonObject doc = document(req);
        JsonObject data = new JsonObject();
        data.addProperty("fileUrl", mServer.fileUrl(doc.get("fileId").getAsLong()));
        data.addProperty("fileName", SmartServer.text(doc, "fileName"));
        return data;
    }

    /** D0102 no docId, D0103 no such document. */
    private JsonObject document(Req req) {
        String docId = req.str("docId");
        if (docId == null || docId.isEmpty()) {
            throw new SmartServer.Fail("D0102");
        }
        JsonObject doc = mServer.find("documents", "docId", docId);
        if (doc == null) {
            throw new SmartServer.Fail("D0103");
        }
        return doc;
    }
}
