/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: holds the outgoing call and, after
 * HttpTransportSE.call, the answer.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Writes the parameters in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    public SoapObject bodyOut;
    public SoapPrimitive bodyIn;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        return bodyIn;
    }
}
