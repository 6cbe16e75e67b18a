package com.tormerel.free.mp3.musicdownloadapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Backs the result list with a list of ResultDataItem. Positions index straight into that list, so
 * every accessor throws for a position outside it.
 */
public class ResultListviewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ResultDataItem> datalist;


    public ResultListviewAdapter(Context context, ArrayList<ResultDataItem> datalist) {
        this.context = context;
        this.datalist = datalist;
        // The inflater is only created for a non-null context, and getView needs it to build a new
        // row.
        if( context != null){
            try {
                inflater = LayoutInflater.from(context);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not stable if the list contents change.
        return position;
    }

    public String getImage(int position) {
        ResultDataItem data =datalist.get(position);
        return data.getimageUrl();
    }


    public String getTitle(int position) {
        ResultDataItem data =datalist.get(position);
        return data.getTitle();
    }

    public String getUrl(int position) {
        ResultDataItem data =datalist.get(position);
        return data.getHtmlfile();
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        //get the ResultDataItem
        ResultDataItem data =datalist.get(position);

        //If there is no view yet, create a new one
        if (view == null) {

            //Get a view from our custom xml layout
            view = inflater.inflate(R.layout.customlist, null);

            //Set up a view holder with the UI elements
            holder = new ViewHolder();
            holder.name = (TextView)view.findViewById(R.id.textTitle);
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            //Associate the holder with the view
            view.setTag(holder);
        } else {

            //Use the associated view holder
            holder = (ViewHolder) view.getTag();
        }

        // Text and image are set on every call, because a recycled row still shows its previous
        // item.
        holder.name.setText(data.getTitle());

        //Load the cover image, falling back to the default album art
        Glide.with(context)
                .load(data.getimageUrl()).error(R.drawable.default_album_art)
                .into(holder.image);
        //Return the view to be displayed

        return view;
    }

    public class ViewHolder //Container for easy access of view elements
    {
        TextView  name;
        ImageView image;
    }
}
