/*
 * Writes a multipart body in which each part is opened by "--" plus the boundary and a line break,
 * followed by headers, a blank line, the content and a line break. A closing "--boundary--" line
 * ends the body. The mode set through a(d) chooses between full headers with preamble and
 * epilogue, or Content-Disposition alone. a() measures the length by running the same writer with
 * content skipped.
 */
package org.a.a.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import org.a.b.a.d.h;
import org.a.b.a.f.a;
import org.apache.http.annotation.NotThreadSafe;

@NotThreadSafe
public final class b extends h{
	
	/**
	 * CRLF and "--" are encoded once with e.a and reused in both modes, even when the header
	 * charset differs.
	 */
	private static final a g_3 = a(e.a, "\r\n");
	private static final a h = a(e.a, "--");

	// Encoding a String into a byte buffer
	private static a a(Charset charSet, String s){
		 ByteBuffer encoded = charSet.encode(CharBuffer.wrap(s));
		 a bbuf = new a(encoded.remaining());
		 bbuf.a(encoded.array(), encoded.position(), encoded.remaining());
		 return bbuf;
	}

	// Writing the entire buffer into the output stream
	private static void a(a b,OutputStream obj) throws IOException{
		obj.write(b.c(), 0, b.b());
	}

	public b(String boundary){
		super(boundary);
	}

	private d i = d.STRICT;

	public final void a(d mode){
		this.i = mode;
	}

	/**
	 * The charset switch reads field i while the layout switch reads mode; both callers pass i, so
	 * they agree.
	 */
	private void a(d mode, OutputStream out, boolean writeContent) throws IOException {
		List parts = Collections.unmodifiableList(a);
		org.a.b.a.c.h contenttypeheader = (org.a.b.a.c.h)b_3.a.a("Content-Type");
		Charset charToUse = null;
		switch (this.i){
		case STRICT:
			charToUse = e.a;
			break;
		case BROWSER_COMPATIBLE:
			// To mimic the default browser behavior, we use either 'charset'
			// parameter or
			// ISO-8859-1 to encode header fields.
			if (contenttypeheader.e() != null) {
				charToUse = org.a.b.a.f.c.a(contenttypeheader.e());
			} else {
				charToUse = org.a.b.a.f.c.a("ISO-8859-1");
			}
			break;
		}

		// The Content-Type header's d() text, encoded in the chosen charset, is written after each
		// "--" as the boundary.
		a bbuf = a(charToUse, ((org.a.b.a.c.h)b_3.a.a("Content-Type")).d());
		switch (mode) {
		case STRICT:
			// Computed at most once and cached in d_3; null or empty text writes no preamble line.
			if (this.d_3 == null) {
				this.d_3 = org.a.b.a.f.e.a(c_3);
			}
			String preamble = this.d_3;
			if (preamble != null && preamble.length() != 0) {
				a(a(charToUse, preamble), out);
				a(g_3, out);
			}

			for (int j = 0; j < parts.size(); j++) {
				// Boundary
				a(h, out);
				a(bbuf, out);
				a(g_3, out);
				org.a.b.a.d.d part = (org.a.b.a.d.c) parts.get(j);

				List<org.a.b.a.e.a> headers = (List<org.a.b.a.e.a>) part.a.a();
				for (org.a.b.a.e.a header : headers){
					// Buffer-backed headers are copied with the buffer helper; any other form is
					// written as the bytes its a() returns.
					org.a.b.a.f.b formattedHeader = header.c();
					if (formattedHeader instanceof a)
						a((a) formattedHeader, out);
					else
						out.write(formattedHeader.a());
					a(g_3, out);
				}
				a(g_3, out);
				if (writeContent){
					org.a.b.a.d.g.a.a(part.b, out);
				}
				a(g_3, out);

			}
			a(h, out);
			a(bbuf, out);
			a(h, out);
			a(g_3, out);
			if (this.f == null) {
				this.f = org.a.b.a.f.e.a(e_3);
			}
			String epilogue = this.f;
			if (epilogue != null && epilogue.length() != 0) {
				a(a(charToUse, epilogue), out);
				a(g_3, out);
			}
			break;

		case BROWSER_COMPATIBLE:
			for (int k = 0; k < parts.size(); k++) {
				a(h, out);
				a(bbuf, out);
				a(g_3, out);

				org.a.b.a.d.d part = (org.a.b.a.d.c) parts.get(k);
				// Only Content-Disposition is written, as "name: value"; other part headers are
				// left out in this mode.
				org.a.b.a.e.a header = part.a.a("Content-Disposition");
				a(a(charToUse, header.a() + ": " + header.b()), out);
				a(g_3, out);
				a(g_3, out);

				if (writeContent)
					org.a.b.a.d.g.a.a(part.b, out);
				a(g_3, out);

			}
			a(h, out);
			a(bbuf, out);
			a(h, out);
			a(g_3, out);
			break;
		}
	}

	public final void a(OutputStream out) throws IOException {
		a(i, out, true);
	}

	/**
	 * Returns -1 if any body is not an org.a.a.a.a.a.b or reports a negative length; otherwise
	 * bodies of 10 and 20 bytes plus 150 framing bytes give 180.
	 */
	public final long a() {
		List parts = Collections.unmodifiableList(a);
		long contentLen = 0;
		for (int i = 0; i < parts.size(); i++) {
			org.a.b.a.d.b body = ((org.a.b.a.d.c) parts.get(i)).b;
			if (body instanceof org.a.a.a.a.a.b) {
				long len = ((org.a.a.a.a.a.b) body).e();
				if(len < 0)
					return -1;
				contentLen += len;
			}
			else
				return -1;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// With writeContent false the stream receives exactly the framing bytes, which are
			// added to the summed body lengths.
			a(this.i, baos, false);
		} catch (IOException e) {
			return -1;
		}
		return contentLen + baos.toByteArray().length;
	}
	
}
