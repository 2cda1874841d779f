/*
 * Feeds the pad grid with one button per clip of a Soundboard, taking the count and the items by
 * position straight from it. Each button shows the clip title and carries its Clip as the view
 * tag, which the activity's context menu reads. A tap on the button asks the GridActivity to play
 * that clip's resource on a loop.
 */
package com.ralderio.DJ_Loop_Pads;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

public class ClipAdapter extends BaseAdapter
{
	private GridActivity m_context;
	private Soundboard m_soundboard;

	public ClipAdapter(GridActivity c, Soundboard s)
	{
		m_context = c;
		m_soundboard = s;
	}

	@Override
	public int getCount() {
		return m_soundboard.getSize();
	}

	@Override
	public Object getItem(int position)
	{
		return m_soundboard.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh 180x180-pixel button is built on every call, and convertView is not reused.
		try
		{
			// get item from soundboard
			final Clip clip = m_soundboard.get(position);
			if(clip != null)
			{
				// create a new button
				Button b = new Button(m_context);
				b.setLayoutParams(new AbsListView.LayoutParams(180, 180));
				b.setText(clip.getTitle());
				b.setTextColor(Color.parseColor("#f2f2f2"));
				m_context.registerForContextMenu(b);
				b.setTag(clip);
				b.setBackgroundResource(R.drawable.stateofbutton);
				b.setTextSize(25);
				b.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						m_context.play( clip.getResourceId() );						
					}
				});
				return b;
			}
		}
		catch(IndexOutOfBoundsException e)
		{
			// A position past the end of the soundboard is logged here and then reaches the null
			// return below.
			Log.e(this.getClass().getCanonicalName(), "No audio at position " + position);
		}
		return null;
	}	
}
