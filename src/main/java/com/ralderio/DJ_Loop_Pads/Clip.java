/*
 * Holds a clip's display title and raw audio resource id, both fixed at construction and only read
 * afterwards.
 */
package com.ralderio.DJ_Loop_Pads;

public class Clip
{    
    private String m_title;
    private int m_resourceId;

	public Clip( String title, int resId )
    {
		m_title = title;
		m_resourceId = resId;
    }

    public int getResourceId()
    {
    	return m_resourceId;
    }

    public String getTitle()
    {
    	return m_title;
    }
}
