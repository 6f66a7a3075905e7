/*
 * A single click-handler class serves seven entries on LifeScreenFragment and picks its action
 * from the index it was built with. Indexes 0 to 4 and 6 tint the compound drawables of their own
 * TextView gray. Index 5 navigates to another destination through the fragment's NavController.
 * Every case casts owner to LifeScreenFragment, and the tinting cases also need its view to exist.
 */
package com.tallevia.dddz.ui.life;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.navigation.fragment.FragmentKt;

import com.wta.YdbDev.jiuwei203483.R;

public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must be between 0 and 6.
     */
    public final int index;
    public final Object owner;

    public ClickListener(int index, Object owner){
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it){
        switch (index){
            case 0:TextViewCompat.setCompoundDrawableTintList((TextView) (((LifeScreenFragment) owner)).getView().findViewById(R.id.text_stly), ColorStateList.valueOf(Color.GRAY));break;
            case 1: TextViewCompat.setCompoundDrawableTintList( (TextView)(((LifeScreenFragment) owner)).getView().findViewById(R.id.text_bdsh), ColorStateList.valueOf(Color.GRAY));break;
            case 2: TextViewCompat.setCompoundDrawableTintList((TextView)(((LifeScreenFragment) owner)).getView().findViewById(R.id.text_vip), ColorStateList.valueOf(Color.GRAY));break;
            case 3:TextViewCompat.setCompoundDrawableTintList( (TextView) (((LifeScreenFragment) owner)).getView().findViewById(R.id.text_ylzj), ColorStateList.valueOf(Color.GRAY));break;
            case 4: TextViewCompat.setCompoundDrawableTintList((TextView) (((LifeScreenFragment) owner)).getView().findViewById(R.id.text_tjbg), ColorStateList.valueOf(Color.GRAY));break;
            // This entry navigates and does not tint, so its text color is left unchanged.
            case 5: FragmentKt.findNavController((LifeScreenFragment) owner).navigate(R.id.action_life_to_emma_gy);break;
            case 6: TextViewCompat.setCompoundDrawableTintList( (TextView)(((LifeScreenFragment) owner)).getView().findViewById(R.id.text_emma), ColorStateList.valueOf(Color.GRAY));break;
            // Any other index raises a NullPointerException through throw null.
            default: throw null;
        }
    }
}
