/*
 * Feeds a list of ImgDto items to an AdapterView, with one ImageView row per item. getView
 * inflates the helpimage layout for each position. It shows the item's bitmap when one is set and
 * otherwise falls back to its drawable resource id.
 */
package com.info.citizeneyeapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.citizeneyeapp.Dto.ImgDto;
import com.info.citizeneyeapp.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    Context context;
    ArrayList<ImgDto> list = new ArrayList<>();
    int which = 0;

    public MyListAdapter(Context context, ArrayList<ImgDto> list)
    {
        this.context = context;

        this.list = list;

    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the ImgDto at that position; an index outside the list throws from ArrayList.
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so the id cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        inflater = LayoutInflater.from(this.context);

        // A new view is inflated on every call and convertView is not reused.
        View line = null;
        line = inflater.inflate(R.layout.helpimage, null);

        ImageView imgHelp = (ImageView) line.findViewById(R.id.imgHelp);
        // A null bitmap means the item carries only a resource id. For example, an item with no
        // bitmap and drawable R.drawable.x shows x.
        if(list.get(position).getImageBitMap() == null)
        {
            imgHelp.setImageResource(list.get(position).getImagedrawable());
        }
        else
        {
            imgHelp.setImageBitmap(list.get(position).getImageBitMap());
        }
        return line;
    }

}
