/*
 * Holds a header name and value as final strings; c() formats "name: value" on its first call via
 * org.a.b.a.f.e.a and caches the result in c.
 */
package org.a.a.a.a;

import org.a.b.a.e.a;
import org.apache.http.annotation.Immutable;

@Immutable
public final class f implements a{
	
	private final String a;
	private final String b;

	private org.a.b.a.f.b c;

	f(String name, String value){
		this.a = name;
		this.b = value;
		this.c = null;
	}
	
	@Override
	public final String a(){
		return this.a;
	}

	@Override
	public final String b(){
		return this.b;
	}
	
	@Override
	public final org.a.b.a.f.b c(){ 
		if (this.c == null){
			this.c = org.a.b.a.f.e.a(toString());
		}
		return this.c;
	}
	
	@Override
	public final String toString() {
		return this.a + ": " + this.b;
	}
	
}
