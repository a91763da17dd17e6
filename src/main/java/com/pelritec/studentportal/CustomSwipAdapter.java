/*
 * Supplies image pages to a ViewPager, inflating one layout per page and showing one of seven
 * drawables in it. The page count is reported as Integer.MAX_VALUE, so the pager can keep moving
 * forward. The image a page shows comes from a counter kept on the adapter, so it depends on how
 * many pages were created before it.
 */
package com.pelritec.studentportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class CustomSwipAdapter extends PagerAdapter
{
    Context context;
    LayoutInflater layoutInflater;
    public int image_resources[]={R.drawable.a,R.drawable.front,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,R.drawable.f};
    int custome_position=0;
    public CustomSwipAdapter(Context ctx){
        this.context=ctx;
    }
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's key object is its inflated view, as returned by instantiateItem, so comparing
        // by identity is enough.
        return (view==object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // images cycle in order regardless of the requested page position
        if(custome_position>=image_resources.length)
            custome_position=0;
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view=layoutInflater.inflate(R.layout.swap_layout,container,false);
        ImageView image=item_view.findViewById(R.id.images_at_home);
        image.setImageResource(image_resources[this.custome_position]);
        // After each page the counter moves on. After the seventh page it is 7, equal to the array
        // length, so the check at the top of the next call sets it back to 0.
        this.custome_position=custome_position+1;
        container.addView(item_view);
        return item_view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
