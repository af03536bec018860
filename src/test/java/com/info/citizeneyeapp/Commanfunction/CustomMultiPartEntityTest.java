/*
 * Checks the progress counting of CustomMultiPartEntity: the listener gets a running total of
 * bytes written, and its CountingOutputStream counts bytes only once the wrapped stream has
 * accepted them.
 */
package com.info.citizeneyeapp.Commanfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;

public class CustomMultiPartEntityTest {

    @Test
    public void listenerGetsTheRunningTotalEndingAtTheContentLength() throws IOException {
        List<Long> totals = new ArrayList<>();
        CustomMultiPartEntity entity = new CustomMultiPartEntity(totals::add);
        entity.addPart("uploaded_file", new StringBody("photo bytes"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        // More than one report arrives, each strictly larger than the last, and the final total
        // equals both the bytes written and getContentLength.
        assertTrue(totals.size() > 1);
        for (int i = 1; i < totals.size(); i++) {
            assertTrue(totals.get(i) > totals.get(i - 1));
        }
        assertEquals(out.size(), (long) totals.get(totals.size() - 1));
        assertEquals(entity.getContentLength(), out.size());
    }

    @Test
    public void singleBytesCountAndAFailedWriteDoesNot() throws IOException {
        List<Long> totals = new ArrayList<>();
        OutputStream failing = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                if (b == 'x') {
                    throw new IOException("disk full");
                }
            }
        };
        CustomMultiPartEntity.CountingOutputStream counting = new CustomMultiPartEntity.CountingOutputStream(failing, totals::add);
        counting.write('a');
        // Offset 1 and length 2 write c and d, so the total goes from 1 to 3.
        counting.write(new byte[] {'b', 'c', 'd'}, 1, 2);
        try {
            // The failing write throws before anything is counted, so no third total appears.
            counting.write('x');
        } catch (IOException expected) {
        }
        assertEquals(Arrays.asList(1L, 3L), totals);
    }
}
