/*
 * Lists cloud storage names in a dialog, one row per name, each with an icon and a label. getView
 * inflates a row or reuses a recycled one through a view holder. It takes the icon from
 * WebStorageAPI's icon list at the same position, so that list and the name list must line up by
 * index. Two storage names are swapped for localized strings, and every other name is shown as
 * given.
 */
package com.privenex.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;

public class CloudListAdapter extends ArrayAdapter<String>
{
	private final String TAG = CloudListAdapter.class.getSimpleName();

	private ArrayList<String> mCloudNameList;
	/**
	 * The layout inflated for each row. The two-argument constructor uses its textViewResourceId
	 * as this layout, so that id must name a layout containing ivIcon and tvTitle.
	 */
	private int resId;
	private Context context;

	public CloudListAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects)
	{
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		mCloudNameList = objects;
		resId = resource;
	}

	public CloudListAdapter(Context context, int textViewResourceId, ArrayList<String> objects)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		mCloudNameList = objects;
		resId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CloudViewHolder holder = null;
		View row = convertView;

		// A fresh row stores its holder as the view tag, so recycled rows skip the findViewById
		// lookups.
		if (row == null)
		{
			LayoutInflater inflator = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflator.inflate(resId, null);
			holder = new CloudViewHolder();
			holder.ivPhoto = row.findViewById(R.id.ivIcon);
			holder.tvName = row.findViewById(R.id.tvTitle);
			row.setTag(holder);
		}
		else
		{
			holder = (CloudViewHolder)row.getTag();
		}

		String cloudName = mCloudNameList.get(position);

		// A null name skips the update, so a recycled row keeps the icon and text it showed
		// before.
		if (cloudName != null)
		{
			// The icon is chosen by position, so WSIcon1List needs at least as many entries as
			// there are names.
			holder.ivPhoto.setImageResource(WebStorageAPI.getInstance().WSIcon1List.get(position));

			// Names are compared with the enum constants' toString values.
			if (cloudName.equals(EStorageType.AmazonCloud.toString()))
			{
				cloudName = context.getString(R.string.amazon_cloud);
			}
			else if (cloudName.equals(EStorageType.GoogleDrive.toString()))
			{
				cloudName = context.getString(R.string.googleDrive);
			}
			holder.tvName.setText(cloudName);
		}
		return row;
	}

	@Override
	public String getItem(int position)
	{
		return mCloudNameList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public int getCount()
	{
		return mCloudNameList.size();
	}

}
