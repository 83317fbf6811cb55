/*
 * Removes every literal space character from the string; tabs and other whitespace stay.
 */
package com.mirobex.tools;

public class DeleteSpaceUitl {


	public static String getDeleteSpaceString(String st) {

		String str=st.replaceAll(" ", "");

		return  str;
	}
}
