package com.galneria.helper;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import belrabex.BelraBexParser;

/**
 * Fetches an XML document and reads it through DOM.
 */
public class XMLParser {

	/**
	 * The body the URL answers, or null when the request fails.
	 */
	public String getXmlFromUrl(String url) {
		try {
			InputStream in = BelraBexParser.getUrlData(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			com.galneria.unaimg.Utils.CopyStream(in, out);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("XMLParser", "getXmlFromUrl " + e);
			return null;
		}
	}

	/**
	 * The document the text holds, or null when it is not XML.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			Log.e("XMLParser", "getDomElement " + e);
			return null;
		}
	}

	/**
	 * The text of the first element named str under item, or "" when there is none.
	 */
	public String getValue(Element item, String str) {
		if (item == null) {
			return "";
		}
		NodeList n = item.getElementsByTagName(str);
		if (n.getLength() == 0) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (Node child = n.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		return text.toString().trim();
	}
}
