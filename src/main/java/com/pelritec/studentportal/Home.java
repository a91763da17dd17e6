/*
 * Shows a description with a bold opening and an image slideshow that advances on a timer, with a
 * row of dots marking the current image. A java.util.Timer fires on a background thread and posts
 * a Runnable to a Handler created during onCreate, so the page change runs on the main thread. The
 * page listener keeps current_position in step with the selected page. Every scroll callback
 * rebuilds the dots, highlighting the dot for current_position modulo the image count. onResume
 * resets the position and onDestroy cancels the timer.
 */
package com.pelritec.studentportal;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class Home extends AppCompatActivity {

    ViewPager viewPager;
    LinearLayout.LayoutParams params;
    /**
     * current_position is the pager page and grows without wrapping; number_of_images is the
     * length of the adapter's image_resources array.
     */
    int current_position,number_of_images;
    Timer timer;
    /**
     * Milliseconds before the first tick; ticks then repeat every ten times this value, 1800 ms.
     */
    int time_gap=180;
    LinearLayout dotLayout;
    DatabaseLocal d;
    CustomSwipAdapter adapter;
    int temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        dotLayout=findViewById(R.id.dotContainer);
        current_position=0;

        SpannableString about=new SpannableString("Bhagalpur College of Engineering(B.C.E), Bhagalpur was set up by the Department Of Science and Technology, Government of Bihar in the year 1960 with a view to providing efficient system of technical education in Bihar.Earlier, the affiliation was under Tilkamanjhi Bhagalpur University (TMBU) Bhagalpur, BIHAR which was later passed on to Aryabhatta Knowledge University (AKU), Patna which was established by the government of Bihar, under Bihar Act 24, 2008." );
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // The bold span covers characters 0 to 49, which are the college name and the city that
        // follows it.
        about.setSpan(bold, 0,50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        TextView textView=findViewById(R.id.textView2);
        textView.setText(about);

        viewPager=findViewById(R.id.view_pager);
         adapter=new CustomSwipAdapter(this);
         // Must be at least one, since the dot index is taken modulo this count.
         number_of_images=adapter.image_resources.length;

        viewPager.setAdapter(adapter);
        createSlideShow();

        prepareDot(current_position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                temp=current_position;
                // With 5 images, for example, page 12 highlights dot 12 % 5 = 2, while pages below
                // 5 use their own index.
                if(temp<number_of_images)
                {
                    prepareDot(temp);
                }
                else
                {
                    temp=current_position%number_of_images;
                    prepareDot(temp);
                }

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the timer in step after a manual swipe, because the timer advances from
                // this value.
                current_position=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void createSlideShow()
    {
            final Handler handler=new Handler();
            final Runnable update=new Runnable() {
                @Override
                public void run() {
                    // Resets at Integer.MAX_VALUE so the pre-increment below cannot overflow to a
                    // negative page.
                    if(current_position==Integer.MAX_VALUE)
                    {
                        current_position=0;
                    }
                    // The pre-increment updates the field before setCurrentItem, and the true flag
                    // animates the scroll.
                    viewPager.setCurrentItem(++current_position,true);

                }
            };
            timer=new Timer();
            // The first tick comes after time_gap and the rest follow every time_gap*10.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posting to the handler moves the page change from the Timer thread onto the
                    // main thread, where views may be touched.
                    handler.post(update);
                }
            },time_gap,time_gap*10);

    }


    /**
     * Rebuilds the dot row with every dot inactive; existing dots are cleared only when there is
     * more than one child.
     */
    public void makeDot()
    {
        if(dotLayout.getChildCount()>1)
        {
            dotLayout.removeAllViews();
        }

        ImageView dots[]=new ImageView[number_of_images];

        for(int i=0;i<number_of_images;i++)
        {
            dots[i]=new ImageView(Home.this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(Home.this,R.drawable.inactive_dot));

            params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4,0,4,0);
            dotLayout.addView(dots[i],params);


        }

    }
    /**
     * Rebuilds the whole row on each call and marks only index p as active, so a p outside 0 to
     * number_of_images-1 leaves every dot inactive; as in makeDot, old dots are cleared only when
     * more than one exists.
     */
    public void prepareDot(int p)
    {
        if(dotLayout.getChildCount()>1)
        {
            dotLayout.removeAllViews();
        }

        ImageView dots[]=new ImageView[number_of_images];

        for(int i=0;i<number_of_images;i++)
        {
            dots[i]=new ImageView(Home.this);
           if(i==p)
            {
                dots[i].setImageDrawable(ContextCompat.getDrawable(Home.this,R.drawable.active_dot));
            }
           else
           {
               dots[i].setImageDrawable(ContextCompat.getDrawable(Home.this,R.drawable.inactive_dot));
           }

            params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4,0,4,0);
            dotLayout.addView(dots[i],params);

        }


    }

    @Override
    protected void onResume() {
        // Restarts from the first page when the screen returns, so the next timer tick moves to
        // page 1.
        current_position=0;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so no updates are posted once the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
