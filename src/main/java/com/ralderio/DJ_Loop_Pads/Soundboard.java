/*
 * Ordered list of clips for one tab. Index 0 fills it with fifteen clips titled "01" to "15"
 * mapped to raw resources s1 to s15, and any other index leaves it empty. ClipAdapter reads the
 * size and the items by position from it.
 */
package com.ralderio.DJ_Loop_Pads;

import java.util.ArrayList;
import java.util.List;

public class Soundboard
{
    /**
     * Insertion order is the grid order; getClips returns this same list, so changes made through
     * it show up in the grid.
     */
    protected List<Clip> m_samples = new ArrayList<Clip>();

    public Soundboard( int tabIndex )
    {
    	if(tabIndex == 0)
    	{
    		addClip(new Clip( "01", R.raw.s1 ));
    		addClip(new Clip( "02", R.raw.s2 ));
    		addClip(new Clip( "03", R.raw.s3 ));
    		addClip(new Clip( "04", R.raw.s4 ));
    		addClip(new Clip( "05", R.raw.s5 ));
    		addClip(new Clip( "06", R.raw.s6 ));
    		addClip(new Clip( "07", R.raw.s7 ));
    		addClip(new Clip( "08", R.raw.s8 ));
    		addClip(new Clip( "09", R.raw.s9 ));
    		addClip(new Clip( "10", R.raw.s10 ));
    		addClip(new Clip( "11", R.raw.s11 ));
    		addClip(new Clip( "12", R.raw.s12 ));
    		addClip(new Clip( "13", R.raw.s13 ));
    		addClip(new Clip( "14", R.raw.s14 ));
    		addClip(new Clip( "15", R.raw.s15 ));
        }
    }

    public List<Clip> getClips()
    {
        return m_samples;
    }

    public void addClip( Clip c )
    {
        m_samples.add( c );
    }

    public int getSize()
    {
        return m_samples.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a bad index, which ClipAdapter.getView catches.
     */
    public Clip get(int index)
    {
        return m_samples.get( index );
    }
}
