/*
 * Describes a document to be created (its type code, template id, icon resource, revision and
 * template name and path) and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel form a pair that writes and reads the fields in one fixed order,
 * and CREATOR routes unparcelling through that constructor. getFileExtension maps a type code to
 * the extension string for the new file.
 */
package com.privenex.service.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UINewDocData implements Parcelable {
	/**
	 * Type codes stored in mType and read by getFileExtension. The scanner code 5 and the unknown
	 * code -1 have no extension mapping, so both yield an empty string.
	 */
	public static final int NEW_FILE_TYPE_DOC = 0;
	public static final int NEW_FILE_TYPE_XLS = 1;
	public static final int NEW_FILE_TYPE_PPT = 2;
	public static final int NEW_FILE_TYPE_HWP = 3;
	public static final int NEW_FILE_TYPE_TXT = 4;
	public static final int POLARIS_TYPE_SCANNER = 5;	
	public static final int NEW_FILE_TYPE_VOICE_MEMO = 6;
	public static final int NEW_FILE_TYPE_UNKNOWN = -1;
	
	public UINewDocData() {
		
	}
	
	public UINewDocData(int type) {
		mType = type;
	}		
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: int type, long template id,
	 * int icon, int revision, then display name, file name and path. A new field must go at the
	 * same position in both methods, or every later value is read misaligned.
	 */
	public UINewDocData( Parcel in) {
		this();		
		
		mType = in.readInt();		
		mTemplateId = in.readLong();

		mIconRes = in.readInt();

        mRevision = in.readInt();
		mTemplateDisplayName = in.readString();
		mTemplateFileName = in.readString();
		mTemplateFilePath = in.readString();	
	}
	
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	
    	dest.writeInt(mType);    	
    	dest.writeLong(mTemplateId);
    	
    	dest.writeInt(mIconRes);

		dest.writeInt(mRevision);
    	dest.writeString(mTemplateDisplayName);
    	dest.writeString(mTemplateFileName);
    	dest.writeString(mTemplateFilePath);    	    	    	    	
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
 
    public static final Parcelable.Creator<UINewDocData> CREATOR = new Parcelable.Creator<UINewDocData>() {
        @Override
        public UINewDocData createFromParcel(Parcel source) {
            return new UINewDocData( source );
        }
 
        @Override
        public UINewDocData[] newArray(int size) {
            return new UINewDocData[size];
        }
    };

	int mType;
	int mIconRes;	
    int mRevision;
	String mTemplateDisplayName;	
	String mTemplateFileName;
	String mTemplateFilePath;
	long mTemplateId;

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public int getIconRes() {
		return mIconRes;
	}

	public void setIconRes(int mIconRes) {
		this.mIconRes = mIconRes;
	}

    public int getRevision() {
        return mRevision;
    }

    public void setRevision(int revision) {
        mRevision = revision;
    }

	public String getTemplateDisplayName() {
		return mTemplateDisplayName;
	}

	public void setTemplateDisplayName(String mTemplateDisplayName) {
		this.mTemplateDisplayName = mTemplateDisplayName;
	}

	public String getTemplateFileName() {
		return mTemplateFileName;
	}

	public void setTemplateFileName(String mTemplateFileName) {
		this.mTemplateFileName = mTemplateFileName;
	}

	public String getTemplateFilePath() {
		return mTemplateFilePath;
	}

	public void setTemplateFilePath(String mTemplateFilePath) {
		this.mTemplateFilePath = mTemplateFilePath;
	}

	/**
	 * docData must not be null, since its type is read directly.
	 */
	public static String getFileExtension(UINewDocData docData) {
		return getFileExtension(docData.getType());
	}

	public void setTemplateId(long id) {
		mTemplateId = id;
	}

	public long getTemplateId() {
		return mTemplateId;
	}

	/**
	 * Any code without a branch keeps the initial empty string. For example, POLARIS_TYPE_SCANNER
	 * (5) and NEW_FILE_TYPE_UNKNOWN (-1) both return "". The branch order does not matter, because
	 * every code is distinct.
	 */
	public static String getFileExtension(int type) {
		String extension = "";
		if (type == UINewDocData.NEW_FILE_TYPE_DOC) {						
			extension = "docx";
		} else if (type == UINewDocData.NEW_FILE_TYPE_PPT) {
			extension = "pptx";
		} else if (type == UINewDocData.NEW_FILE_TYPE_XLS) {
			extension = "xlsx";
		} else if (type == UINewDocData.NEW_FILE_TYPE_HWP) {
			extension = "hwp";
		} else if (type == UINewDocData.NEW_FILE_TYPE_TXT) {
			extension = "txt";
		} else if (type == UINewDocData.NEW_FILE_TYPE_VOICE_MEMO) {
			extension = "spx";
		}
		return extension;
	}

}
