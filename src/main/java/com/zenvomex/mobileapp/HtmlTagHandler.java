/*
 * Renders ul and ol lists for Html.fromHtml by appending a tab plus a bullet or number before each
 * item. handleTag is called for both opening and closing tags, but the li branch ignores the
 * opening flag. Instead it toggles appendMarker, so a marker is written on every other li call.
 * The fields persist across calls, and listType is set by any ul or ol tag, whether opening or
 * closing.
 */
package com.zenvomex.mobileapp;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class HtmlTagHandler implements Html.TagHandler {
	
	 String listType = null;
	 int listIndex = 1;
	 boolean appendMarker = true;

	 @Override
	 public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {
	    if (tag.equals("ul")) {
	        listType = "ul";
	    }else if (tag.equals("ol")) {
	        listType = "ol";
	        if (opening) {
	            listIndex = 1;
	        }
	    }
	    
	    if (tag.equals("li")) {
	        if (listType.equals("ul")) {
	            if(appendMarker){
	            	output.append("\n\t" + "\u2022");
	                appendMarker = false;
	            }else{
	                appendMarker = true;
	            }
	        }else if (listType.equals("ol")) {
	            if(appendMarker){
	                // For example, an ol with three items writes "\n\t1. ", "\n\t2. " and "\n\t3.
	                // ".
	                output.append("\n\t" + listIndex + ". ");
	                appendMarker = false;
	                // listIndex is reset when an ol opens, so each list starts at 1.
	                listIndex++;
	            }else{
	                    appendMarker = true;
	            }
	        }
	    }
	 }
}
