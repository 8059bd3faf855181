/*
 * Downloads an RSS feed on a background thread and turns it into RssItem objects with a
 * namespace-aware SAX handler. Constructing RssParser starts RssResponseRequestThread right away.
 * The thread issues a GET, parses the body only on HTTP 200, and posts the list to the listener on
 * the activity's UI thread. On any other status or an exception, the listener gets an empty list;
 * nothing is posted if the activity is null. The handler tracks one tag status at a time and
 * appends text to the item being built.
 */
package com.privenex.service.ponotice;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RssParser {

	private Activity	mActivity			= null;
	private String		mRssUrl				= null;
	
	public interface OnRssParseResultListener
	{
		void OnRssParseComplete(List<RssItem> rssItemList);
	}
	
	private OnRssParseResultListener mRssParseResultListener = null;
	
	/**
	 * Only one status is held at a time, so text goes to the most recently opened recognized tag
	 * until a recognized tag closes.
	 */
	enum RssTagStatus {
		TAGNAME_NONE,
		TAGNAME_RSSITEM,
		TAGNAME_CATEGORY,
		TAGNAME_TITLE,		
		TAGNAME_LINK,
		TAGNAME_DESCRIPTION,
		TAGNAME_PUBDATE
	}
	
	class RssTagName {
		public static final String TITLE = "title";
		public static final String LINK = "link";
		public static final String RSS_ITEM = "item";
		public static final String CATEGORY = "category";
		public static final String PUBDATE = "pubDate";
		/**
		 * Matched against the local name. The handler also requires the qualified name
		 * content:encoded.
		 */
		public static final String DESCRIPTION = "encoded";
	}
	
	public class RssItem {
	    public String category;
		public String title;
		public String linkUrl;
		public String description;
	    public String pubDate;

		/**
		 * Fields start empty so characters() can append with += and endElement can test for an
		 * empty title.
		 */
		public RssItem() {
		    category = "";
		    title = "";
		    linkUrl = "";
		    description = "";
		    pubDate = "";
		}
	}
	
	private class SAXParseHandler extends DefaultHandler {

		private RssTagStatus mRssStatus = RssTagStatus.TAGNAME_NONE;
		private List<RssItem> mRssItemList = null;
		private RssItem mCurrentRssItem = null;
		
		public List<RssItem> getRssItemList() {
			return mRssItemList;
		}
		
		public SAXParseHandler() {
        	
        }

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// The list is created per document, so getRssItemList returns null until parsing has
			// started.
			mRssItemList = new ArrayList<RssItem>();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			
			if(localName == null)
				return;
			
			// Each item element starts a fresh RssItem. Text seen before the first item is ignored
			// because mCurrentRssItem is still null.
			if(localName.equalsIgnoreCase(RssTagName.RSS_ITEM))
		    {
				mRssStatus = RssTagStatus.TAGNAME_RSSITEM;
				mCurrentRssItem = new RssItem();
		    }
			else if( localName.equalsIgnoreCase(RssTagName.CATEGORY) )
			{
				mRssStatus = RssTagStatus.TAGNAME_CATEGORY;
			}
			else if(localName.equalsIgnoreCase(RssTagName.TITLE) && localName.equals(qName))
			{
				mRssStatus = RssTagStatus.TAGNAME_TITLE;
			}
			else if(localName.equalsIgnoreCase(RssTagName.LINK))
			{
				mRssStatus = RssTagStatus.TAGNAME_LINK;
			}
			else if(localName.equalsIgnoreCase(RssTagName.DESCRIPTION) && qName.equalsIgnoreCase("content:" + RssTagName.DESCRIPTION) )
			{
				mRssStatus = RssTagStatus.TAGNAME_DESCRIPTION;
			}
			else if(localName.equalsIgnoreCase(RssTagName.PUBDATE))
			{
				mRssStatus = RssTagStatus.TAGNAME_PUBDATE;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			
			// Items are kept only if they gathered a non-empty title.
			if( localName.equalsIgnoreCase(RssTagName.RSS_ITEM) && mCurrentRssItem != null && !mCurrentRssItem.title.equals(""))
				mRssItemList.add(mCurrentRssItem);
			
			// Any recognized closing tag resets the status, so text between tags is not appended.
			if(localName.equalsIgnoreCase(RssTagName.RSS_ITEM))
			{
				mRssStatus = RssTagStatus.TAGNAME_NONE;
			}
			else if( localName.equalsIgnoreCase(RssTagName.CATEGORY) )
			{
				mRssStatus = RssTagStatus.TAGNAME_NONE;
			}
			else if(localName.equalsIgnoreCase(RssTagName.TITLE) && localName.equals(qName))
			{
				mRssStatus = RssTagStatus.TAGNAME_NONE;
			}
			else if(localName.equalsIgnoreCase(RssTagName.LINK))
			{
				mRssStatus = RssTagStatus.TAGNAME_NONE;
			}
			else if(localName.equalsIgnoreCase(RssTagName.DESCRIPTION) && qName.equalsIgnoreCase("content:" + RssTagName.DESCRIPTION) )
			{
				mRssStatus = RssTagStatus.TAGNAME_NONE;
			}
			else if(localName.equalsIgnoreCase(RssTagName.PUBDATE))
			{
				mRssStatus = RssTagStatus.TAGNAME_NONE;
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			
			if(length <= 0)
	    		return;
			
			if(mCurrentRssItem == null)
				return;
			
			// SAX may split one text node across several calls, which is why each case appends
			// rather than assigns.
			String nodeValue = String.copyValueOf(ch, start, length);
			
			switch ( mRssStatus )
	    	{
				case TAGNAME_DESCRIPTION:
					mCurrentRssItem.description += nodeValue;
					break;
				case TAGNAME_LINK:
					mCurrentRssItem.linkUrl += nodeValue;
					break;
				case TAGNAME_PUBDATE:
	        		mCurrentRssItem.pubDate += nodeValue;
	        		break;
				case TAGNAME_TITLE:
					mCurrentRssItem.title += nodeValue;
					break;
	        	case TAGNAME_CATEGORY:
	        		mCurrentRssItem.category += nodeValue;
	        		break;
	        	default:
	        		break;
	        }
		}
	}
	
	/**
	 * The fields are assigned before the thread starts, and Thread.start guarantees the new thread
	 * sees them.
	 */
	public RssParser(Activity activity, String rssUrl, OnRssParseResultListener resultlistener) {
		
		mActivity = activity;
		mRssUrl = rssUrl;
		mRssParseResultListener = resultlistener;
			
		new RssResponseRequestThread().start();
	}
	
	private class RssResponseRequestThread extends Thread {
		public void run() {
			
			super.run();

			// Stays empty unless a 200 response parses fully.
			List<RssItem> rssItemList = new ArrayList<RssItem>();

			try 
			{
				URL url = new URL(mRssUrl);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	        
				conn.setDoOutput(false);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
	        
				int respCode = conn.getResponseCode();
				
				if(respCode == HttpURLConnection.HTTP_OK)
				{
					// Try-with-resources closes the stream even when parsing throws.
					try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
						rssItemList = parseResult(in);
					}
				}
				conn.disconnect();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// deliver the result on the UI thread
			if(mActivity != null)
			{
				final List<RssItem> finalRssItemList = rssItemList;
				// The listener runs on the UI thread, so callers may update views directly.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRssParseResultListener != null)
							mRssParseResultListener.OnRssParseComplete(finalRssItemList);
					}
				});
			}
		}
	}
	
	private List<RssItem> parseResult(InputStream is) throws IOException, SAXException, ParserConfigurationException 
	{
		List<RssItem> list = null;

		if( is != null )
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness gives separate localName and qName values, which the handler
			// compares for title and content:encoded.
			spf.setNamespaceAware(true);
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();

	        // do not resolve external entities from the downloaded feed
	        try {
	        	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// feature not supported by this parser
	        }
	        
	        SAXParseHandler  dataParseHandler = new SAXParseHandler();
	        xr.setContentHandler(dataParseHandler);
	        
	        // Parsing runs synchronously on the calling thread, filling the handler's list through
	        // its callbacks.
	        xr.parse(new InputSource(is));
	        list = dataParseHandler.getRssItemList();
		}

	    return list;
	}
}
