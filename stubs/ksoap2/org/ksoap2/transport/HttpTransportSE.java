/*
 * Stand-in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope over HTTP and reads the
 * answer with the platform's XmlPullParser.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = write(envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                envelope.bodyIn = read(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String write(SoapSerializationEnvelope envelope) {
        SoapObject method = envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
        xml.append('<').append(method.name).append(" xmlns=\"").append(escape(method.namespace)).append("\">");
        for (PropertyInfo property : method.properties) {
            xml.append('<').append(property.name).append(envelope.dotNet ? "" : " xmlns=\"\"").append('>');
            xml.append(property.value == null ? "" : escape(property.value.toString()));
            xml.append("</").append(property.name).append('>');
        }
        xml.append("</").append(method.name).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The text of the first child of the Body's first element (the ...Result of the
     * ...Response); a Fault throws.
     */
    private static SoapPrimitive read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
        while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("Body")) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP Body");
            }
        }
        parser.nextTag();
        if (SoapEnvelope.ENV.equals(parser.getNamespace()) && parser.getName().equals("Fault")) {
            throw new IOException("SOAP Fault: " + faultString(parser));
        }
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("Empty response: " + parser.getPositionDescription());
        }
        return new SoapPrimitive(parser.nextText());
    }

    private static String faultString(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("faultstring")) {
                return parser.nextText();
            }
        }
        return "";
    }
}
