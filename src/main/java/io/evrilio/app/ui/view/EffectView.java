/*
 * Selectable tile showing an effect's name and a circular icon with a checkbox. Construction
 * inflates the layout, binds the views, applies the unselected look and then sets the name and
 * loads the icon URL; setSelected later swaps the icon's border color and mirrors the state in the
 * checkbox. The selection is kept in its own field, which isSelected returns.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.util.ImageDisplayer;

public class EffectView extends FrameLayout {
    @Bind(R.id.effect_name)
    TextView title;
    @Bind(R.id.effect_icon)
    SimpleDraweeView image;
    @Bind(R.id.effect_checkbox)
    CheckBox checkbox;

    private String effectName;
    private boolean isSelected;
    private String imageUrl;

    /**
     * With this constructor effectName and imageUrl stay null, so init sets null text and passes a
     * null URL to ImageDisplayer.
     */
    public EffectView(Context context) {
        super(context);
        init(context);
    }

    public EffectView(Context context, String effectName, String imageUrl) {
        super(context);
        // Both fields are assigned before init, which reads them.
        this.effectName = effectName;
        this.imageUrl = imageUrl;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_effect_item, this);
        ButterKnife.bind(this, this);
        setSelected(false);
        title.setText(effectName);
        ImageDisplayer.display(imageUrl, image);
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // Both branches fetch the current rounding parameters, set a 9-pixel border and circular
        // rounding, and reapply them; only the border color differs.
        if (isSelected) {
            RoundingParams roundingParams = image.getHierarchy().getRoundingParams();
            roundingParams.setBorder(getResources().getColor(R.color.evrilioBlue), 9.0F);
            roundingParams.setRoundAsCircle(true);
            image.getHierarchy().setRoundingParams(roundingParams);
        } else {
            RoundingParams roundingParams = image.getHierarchy().getRoundingParams();
            roundingParams.setBorder(getResources().getColor(R.color.lineColor), 9.0F);
            roundingParams.setRoundAsCircle(true);
            image.getHierarchy().setRoundingParams(roundingParams);
        }

        checkbox.setChecked(isSelected);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
