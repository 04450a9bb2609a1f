// Stand-in for the ebXML message service handler's payload: one MIME part of an ebXML message,
// with its content id, content type and data.
package com.tmax.ebxml.trp.packaging;

import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataSource;

public class PayloadContainer {
    private String contentID;
    private String contentType;
    private DataSource payload;

    public PayloadContainer() {
    }

    public PayloadContainer(DataSource payload) {
        this.payload = payload;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setPayload(DataSource payload) {
        this.payload = payload;
    }

    public DataSource getPayload() {
        return payload;
    }

    public byte[] getPayloadBytes() throws IOException {
        try (InputStream in = payload.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
