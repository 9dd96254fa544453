/*
 * A ListView whose rows come from an AbstractInfoUtil given to attachInfoUtil. The util's id list
 * is read once and fixes the row count and order. Every row draw, click and long click asks the
 * util again for that id's Info, so invalidateViews after the util changes shows new values. A tap
 * toasts a row's description, and a long press copies its value to the clipboard.
 */
package com.solrivia.deviceportinfo.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.Info;
import com.solrivia.deviceportinfo.R;

public class InfoListView extends ListView {

	public InfoListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public InfoListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

	}

	public InfoListView(final Context context) {
		super(context);
	}

	/**
	 * The ids array is captured here, so if the util's ids change this must be called again. Each
	 * call replaces the adapter and both listeners.
	 */
	public void attachInfoUtil(final AbstractInfoUtil infoUtil) {
		final String[] infoIds = infoUtil.getInfoIDs();
		setAdapter(new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				// Inflates a row only when none can be reused, and stores its two TextViews as a
				// ViewHolder tag so recycled rows skip the lookups.
				if (convertView == null) {
					final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);

					convertView = inflater.inflate(R.layout.row_info, parent, false);

					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.infoId = (TextView) convertView.findViewById(R.id.info_id);
					viewHolder.infoValue = (TextView) convertView.findViewById(R.id.info_value);

					convertView.setTag(viewHolder);
				}

				final ViewHolder holder = (ViewHolder) convertView.getTag();

				final Info info = getItem(position);

				// For a null Info the row shows its id without a value, not a recycled row's texts.
				if (info != null) {
					holder.infoId.setText(info.getId());
					holder.infoValue.setText(info.getValue());
				} else {
					holder.infoId.setText(infoIds[position]);
					holder.infoValue.setText(null);
				}

				return convertView;
			}

			@Override
			public long getItemId(final int position) {
				return position;
			}

			@Override
			public Info getItem(final int position) {
				final String infoID = infoIds[position];
				return infoUtil.getInfoFor(infoID);
			}

			@Override
			public int getCount() {
				return infoIds.length;
			}
		});

		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final String infoID = infoIds[position];
				final Info info = infoUtil.getInfoFor(infoID);
				// A missing Info shows placeholder text instead of being dereferenced.
				Toast.makeText(getContext().getApplicationContext(), info != null ? info.getDescription() : "<no description>",
						Toast.LENGTH_SHORT).show();
			}
		});

		setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				boolean handled = false;
				final String infoID = infoIds[position];
				final Info info = infoUtil.getInfoFor(infoID);

				// Uses the older text-only ClipboardManager. The copy happens only when the
				// service, the Info and its value are all present; otherwise false leaves the
				// press unconsumed.
				final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard != null && info != null && info.getValue() != null) {
					clipboard.setText(info.getValue());
					Toast.makeText(getContext().getApplicationContext(), "Value copied to Clipboard!", Toast.LENGTH_SHORT).show();
					handled = true;
				} else {
					Toast.makeText(getContext().getApplicationContext(), "Unable to copy value to Clipboard!",
							Toast.LENGTH_SHORT).show();
				}

				return handled;
			}
		});
	}

	/**
	 * Per-row cache of the id and value TextViews, kept as the row's tag.
	 */
	class ViewHolder {
		TextView infoId;
		TextView infoValue;
	}
}
