package com.info.citizeneyeapp.Commanfunction;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Counts the bytes of a multipart HTTP body as it is written, so that a caller can show upload
 * progress. writeTo wraps the real stream in a CountingOutputStream. That stream keeps a running
 * total and passes it to the ProgressListener after every write. For example, writes of 4096 and
 * then 1000 bytes report 4096 and then 5096. The listener must not be null, since it is called on
 * each write without a check.
 */
public class CustomMultiPartEntity extends MultipartEntity {
	
	private final ProgressListener listener;
	public CustomMultiPartEntity(final ProgressListener listener){
		super();
		this.listener = listener;
	}
	public CustomMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener){
		super(mode);
		this.listener = listener;
	}
	
	public CustomMultiPartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset,final ProgressListener listener){
		super(mode,boundary,charset);
		this.listener = listener;
	}
	
	@Override
	public void writeTo(final OutputStream output) throws IOException{
		super.writeTo(new CountingOutputStream(output,this.listener));
	}
	public static interface ProgressListener{
		/**
		 * Receives the running total of bytes written so far, not the size of the latest chunk.
		 */
		void transferred(long num);
		
	}
	
	public static class CountingOutputStream extends FilterOutputStream{
		
		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred +=len;
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int oneByte) throws IOException {
			// Single-byte writes add one to the total and report it just like block writes.
			this.out.write(oneByte);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
		
		

	}
}
