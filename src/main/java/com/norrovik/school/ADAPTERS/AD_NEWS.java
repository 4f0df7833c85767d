/*
 * Shows news cards with a title and an optional image, loaded through a Glide RequestManager
 * supplied by the caller. SHAPE_TYPE picks the layout and margin: 1 uses item_news1 with 40dp, any
 * other value uses item_news2 with 10dp. The card width is the shorter screen side minus that
 * margin, and the height is 0.65 of the width. Tapping a card opens AC_NEWS_DETAIL with the news
 * id and title, read from the holder's position at tap time.
 */
package com.norrovik.school.ADAPTERS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norrovik.school.ACTIVITIES.AC_NEWS_DETAIL;
import com.norrovik.school.DM.NEWS_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.util.List;

public class AD_NEWS extends RecyclerView.Adapter<AD_NEWS.VIEW_HOLDER> {

    private List<NEWS_ENTITY> ITEMS;
    /**
     * Only the value 1 is checked; every other value gets the second layout.
     */
    private byte SHAPE_TYPE;
    private Context context;
    /**
     * Image requests go through this caller-supplied manager, so they follow whatever lifecycle it
     * was created for.
     */
    private RequestManager RMG;

    public AD_NEWS(RequestManager RMG,List<NEWS_ENTITY> ITEMS, byte SHAPE_TYPE, Context context) {
        this.ITEMS = ITEMS;
        this.SHAPE_TYPE = SHAPE_TYPE;
        this.context = context;
        this.RMG=RMG;
    }

    public void setITEMS(List<NEWS_ENTITY> ITEMS) {
        this.ITEMS = ITEMS;
    }

    class VIEW_HOLDER extends RecyclerView.ViewHolder {
        ImageView IMG1;
        TextView TXT1,TXT2;
        ContentLoadingProgressBar PB;

        VIEW_HOLDER(View view) {
            super(view);
            IMG1 = view.findViewById(R.id.IMG_NEWS);
            TXT1 = view.findViewById(R.id.txt_TITLE);
            PB = view.findViewById(R.id.PB);
            // Set once when the holder is created, not on each bind, so the item is looked up at
            // click time.
            view.setOnClickListener(view1 -> {
                // Reads the position at click time instead of bind time; a row being removed has none.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                NEWS_ENTITY NEWS = ITEMS.get(getAdapterPosition());
                Intent intent = new Intent(view.getContext(), AC_NEWS_DETAIL.class);
                // The detail screen has to read these same extra keys, "n_id" and "n_title".
                intent.putExtra("n_id", NEWS.N_ID);
                intent.putExtra("n_title", NEWS.TITLE);
                view.getContext().startActivity(intent);
            });
        }
    }

    @NonNull
    @Override
    public VIEW_HOLDER onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        try {
            if (SHAPE_TYPE == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news1, parent, false);
                CardView NEWS_CARD=view.findViewById(R.id.NEWS_CARD);
                // Using the shorter side keeps the card within the screen in either orientation.
                // For example, a 1080×2340 px screen at density 2.75 turns 40dp into 110px, giving
                // a width of 970px and a height of (int)(970×0.65) = 630px.
                if (Tools.getScreenWidth()<Tools.getScreenHeight()){
                    NEWS_CARD.getLayoutParams().width = Tools.getScreenWidth() - Tools.dpToPx(parent.getContext(),40);
                }else {
                    NEWS_CARD.getLayoutParams().width = Tools.getScreenHeight() - Tools.dpToPx(parent.getContext(),40);
                }
                NEWS_CARD.getLayoutParams().height= (int) ((NEWS_CARD.getLayoutParams().width)*0.65);
            } else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news2, parent, false);
                CardView NEWS_CARD=view.findViewById(R.id.NEWS_CARD);
                if (Tools.getScreenWidth()<Tools.getScreenHeight()){
                    NEWS_CARD.getLayoutParams().width = Tools.getScreenWidth() - Tools.dpToPx(parent.getContext(),10);
                }else {
                    NEWS_CARD.getLayoutParams().width = Tools.getScreenHeight() - Tools.dpToPx(parent.getContext(),10);
                }
                NEWS_CARD.getLayoutParams().height= (int) ((NEWS_CARD.getLayoutParams().width)*0.65);
            }
        }catch (Exception e){
        }
        return new VIEW_HOLDER(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VIEW_HOLDER holder, final int position) {
        try {
            NEWS_ENTITY NEWS = ITEMS.get(position);
            holder.TXT1.setText(NEWS.TITLE);

            // An empty B_IMG clears the view, which cancels any pending load and removes the image
            // a recycled holder may still show.
            if (!NEWS.B_IMG.equals("")){
                String IMG=NEWS.B_IMG ;
                // Center-crops, decodes at full ARGB_8888 quality and encodes cached transformed
                // bitmaps as JPEG.
                RequestOptions requestOptions = RequestOptions.centerCropTransform().format(DecodeFormat.PREFER_ARGB_8888).encodeFormat(Bitmap.CompressFormat.JPEG);
                RMG.load(IMG)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.IMG1);
            }else {
                RMG.clear(holder.IMG1);
            }

            // Mirrors the progress bar in right-to-left layouts.
            if (Tools.IS_RTL(context)){
                holder.PB.setRotationY(180);
            }


        } catch (final Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return ITEMS.size();
    }
}
