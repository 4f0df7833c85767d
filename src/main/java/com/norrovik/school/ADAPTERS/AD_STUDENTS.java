/*
 * Shows student rows with a name, two optional detail lines and a round-trip avatar. Each detail
 * line is hidden when its text is empty. The avatar is loaded from IMG_URL in url#token form with
 * a placeholder chosen by gender, or a gender drawable is shown directly when IMG_URL is empty.
 * Taps and long presses go to an RV_ClickListener with the holder's adapter position at that
 * moment.
 */
package com.norrovik.school.ADAPTERS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.norrovik.school.DB_ROOM.Students_ENTITY;
import com.norrovik.school.INTERFACES.RV_ClickListener;
import com.norrovik.school.R;

import java.util.List;

public class AD_STUDENTS extends RecyclerView.Adapter<AD_STUDENTS.ViewHolder> {

    private List<Students_ENTITY> ITEMS;
    /**
     * Must be set through setOnClickListener before rows can be tapped, because the holder's
     * listeners call it without a null check.
     */
    private RV_ClickListener rv_clickListener=null;
    private RequestManager RMG;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TXT1,TXT2,TXT3;
        ImageView  IMG1;
        ViewHolder(View view) {
            super(view);
            view.setOnClickListener(view1 -> {
                // The position is read at click time; while a row is being removed it can be
                // RecyclerView.NO_POSITION (-1), and that value is passed on as is.
                rv_clickListener.onClick(view1,getAdapterPosition());
            });
            view.setOnLongClickListener(view1 -> {
                rv_clickListener.onLongClick(view1,getAdapterPosition());
                return  true;
            });
            IMG1=view.findViewById(R.id.imageView1);
            TXT1 = view.findViewById(R.id.txt1);
            TXT2 = view.findViewById(R.id.txt2);
            TXT3 = view.findViewById(R.id.txt3);
        }
    }

    public AD_STUDENTS(RequestManager RMG,List<Students_ENTITY> ITEMS , Context context) {
        this.ITEMS = ITEMS;
        this.RMG=RMG;
    }

    public void setITEMS(List<Students_ENTITY> ITEMS) {
        this.ITEMS = ITEMS;
    }

    @NonNull
    @Override
    public AD_STUDENTS.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new AD_STUDENTS.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AD_STUDENTS.ViewHolder holder, final int position) {
        try {
            Students_ENTITY STU = ITEMS.get(position);
            holder.TXT1.setText(STU.STU_NAME);
            // Both branches set visibility because a recycled holder may have hidden this line for
            // an earlier student.
            if (STU.BRAN_DEP.length()==0){
                holder.TXT2.setVisibility(View.GONE);
            }else{
                holder.TXT2.setVisibility(View.VISIBLE);
                holder.TXT2.setText(STU.BRAN_DEP);
            }
            if (STU.CLASS_DIV.length()==0){
                holder.TXT3.setVisibility(View.GONE);
            }else{
                holder.TXT3.setVisibility(View.VISIBLE);
                holder.TXT3.setText(STU.CLASS_DIV);
            }

            if (!STU.IMG_URL.equals("")){
                String URL=STU.IMG_URL;
                // The part before '#' is the URL and the part after it is the Glide signature. For
                // example, "p/s1.png#42" loads "p/s1.png" cached under key "42", so a new token
                // forces a fresh fetch. IMG_URL must contain '#' when it is not empty.
                String PARMS_URL=URL.substring(0,URL.indexOf("#"));
                String PARMS_TIME=URL.substring(URL.indexOf("#")+1);

                // Only 'M' or 'm' select the male placeholder; any other character selects the
                // female one.
                if (STU.GENDER=='M' || STU.GENDER=='m'){
                    // Decodes at 120×120 px with center crop, so the thumbnail, not the full-size
                    // image, is what gets held in memory.
                    RMG.load(PARMS_URL)
                            .placeholder(R.drawable.st_m)
                            .override(120, 120)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new ObjectKey(PARMS_TIME))
                            .into(holder.IMG1);
                }else{
                    RMG.load(PARMS_URL)
                            .placeholder(R.drawable.st_f)
                            .override(120, 120)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new ObjectKey(PARMS_TIME))
                            .into(holder.IMG1);
                }

            }else{
                // Clearing first cancels any in-flight load for a recycled holder, so it cannot
                // later overwrite the static drawable set next.
                RMG.clear(holder.IMG1);
                if (STU.GENDER=='M' || STU.GENDER=='m'){
                    holder.IMG1.setImageResource(R.drawable.st_m);
                }else{
                    holder.IMG1.setImageResource(R.drawable.st_f);
                }
            }


        } catch (final Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        return ITEMS.size();
    }

    /**
     * Returns the item at a position taken from the click callbacks.
     */
    public Students_ENTITY GET_ITEM(int pos){
        return ITEMS.get(pos);
    }

    public void setOnClickListener(RV_ClickListener rv_clickListener) {
        this.rv_clickListener = rv_clickListener;
    }

}
