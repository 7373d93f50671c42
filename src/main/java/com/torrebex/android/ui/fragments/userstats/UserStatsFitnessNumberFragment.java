/*
 * Shows the fitness-number card and can switch it to a graph drawn by hand. The graph button sets
 * the ProgressViewModel's refreshing flag and registers a layout listener. Once the graph view has
 * a nonzero size, the listener renders into a bitmap of exactly that size and sets it as the
 * view's background. drawGraph splits the height into eight rows, draws borders and seven labelled
 * level lines for levels 6 down to 0, then plots each history value as a dot with its one-decimal
 * text. scaleValue places each dot vertically against its level's line. graphDrawn is shared
 * between the button and the listener so one press renders one bitmap.
 */
package com.torrebex.android.ui.fragments.userstats;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ProgressCardBindingBase;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.pear.util.FitnessLevels;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.SubscriptionActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import member.android.trxshop.R;

public class UserStatsFitnessNumberFragment extends BaseFragment {

    /**
     * Reset by setupGraphListener and set once a bitmap is drawn. Later layout passes see it set
     * and skip redrawing.
     */
    private boolean graphDrawn = false;

    View rootView;
    ProgressCardBindingBase binding;

    ProgressViewModel progressViewModel;

    /**
     * Paint for the grid lines. A new Paint is built on each call, so every drawGraph pass starts
     * from fresh settings.
     */
    private Paint strokePaint() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.secondaryFGColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);
        paint.setDither(false);
        return paint;
    }

    /**
     * Anti-aliased accent-coloured fill used for the history dots.
     */
    private Paint fillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.accentColor));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Paint for the level names. The typeface is loaded from the asset named by the default_font
     * string on every call.
     */
    private Paint labelPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.s_font));
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.secondaryFGColor));
        paint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.default_font)));
        return paint;
    }

    /**
     * Paint for the value text beside each dot. It uses the bold font asset and the xs size, which
     * differs from the level labels.
     */
    private Paint boldLabelPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.xs_font));
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.primaryFGColor));
        paint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.bold_font)));
        return paint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.user_stats_fitness_number_fragment, container, false);
        rootView = binding.getRoot();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        ImageButton infoButton = (ImageButton)rootView.findViewById(R.id.info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        Button graphButton = (Button)rootView.findViewById(R.id.fitness_graph_button);
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the listener is registered. The bitmap itself is drawn
                // later, when a layout pass reports a real size.
                progressViewModel.setRefreshing(true);
                setupGraphListener();
            }
        });

        Button numberButton = (Button)rootView.findViewById(R.id.fitness_number_button);
        numberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the flag. A graph background drawn earlier stays on the graph view.
                progressViewModel.setRefreshing(false);
            }
        });

        // Click handlers above read progressViewModel only after this method returns, so it is
        // always assigned by the time they run.
        progressViewModel = new ProgressViewModel(getActivity());

        binding.setViewModel(progressViewModel);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressViewModel.onCleared();
    }

    private void setupGraphListener(){

        // Cleared so the listener added below draws again, even if an earlier press already
        // produced a bitmap.
        graphDrawn = false;

        final View graphView = rootView.findViewById(R.id.fitness_graph);
        if(graphView == null){
            // Returns without drawing if the inflated layout has no graph view.
            return;
        }
        graphView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int height = graphView.getHeight();
                int width = graphView.getWidth();

                // draw the graph once the view has been laid out with a real size
                if (!graphDrawn && !Double.isNaN(height) && !Double.isNaN(width)){

                    // A zero size, for example while the view is hidden, means no drawing yet. A
                    // later layout pass with a real size triggers the draw.
                    if (height > 0 && width > 0) {
                        drawGraphBackground();
                        graphDrawn = true;
                    }
                }
            }
        });
    }

    private void drawGraphBackground(){
        View graphView = rootView.findViewById(R.id.fitness_graph);
        int height = graphView.getHeight();
        int width = graphView.getWidth();

        // The bitmap matches the view's pixel size at four bytes per pixel: 1000×600 takes 2.4 MB.
        // Both sides must be positive, which the layout listener checks before calling.
        Bitmap oBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas oCanvas =  new Canvas(oBackground);

        drawGraph(oCanvas, width, height);

        // Replaces any earlier background, so each draw shows only the newest bitmap.
        graphView.setBackground(new BitmapDrawable(getActivity().getResources(), oBackground));
    }

    public void showInfoDialog() {
        final PEARBaseActivity activity = (PEARBaseActivity) getActivity();
        StoreManager storeManager = StoreManager.getInstance();

        if (storeManager.hasSubscription()) {

            // Unlike the other branch, the subscribed message passes resource ids directly, plus a
            // drawable id for the popup.
            activity.showMessage(R.string.info_dialog_fitness_number_title,
                    R.string.info_dialog_fitness_number_message, R.drawable.partners_logo_firstbeat);
        }
        else {
            // no membership
            InfoDialog dialog = new InfoDialog(activity,
                    R.string.info_dialog_fitness_number_sub_required_title,
                    R.string.info_dialog_fitness_number_sub_required_message);
            dialog.setActionButton(R.string.join_now_button_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.navigateTo(SubscriptionActivity.class);
                    dialog.dismiss();
                }
            });
            dialog.setCloseText(R.string.no_thanks);
            dialog.show();

        }
    }


    /**
     * Expects progressViewModel to hold stats with a "history" attribute and a level calculator.
     * Each label, line and dot position comes from rowHeight, one eighth of the height.
     */
    private void drawGraph(Canvas canvas, int width, int height){
        Paint strokePaint = strokePaint();
        Paint labelPaint = labelPaint();

        float labelMargin = getResources().getDimension(R.dimen.spacing_tiny);

        BaseModel stats = progressViewModel.getStats();
        FitnessLevels calculator = progressViewModel.getCalculator();

        int sections = 8;
        float horizTics = width;
        // Integer division happens before widening to double: a height of 605 gives 75, leaving 5
        // px below the last row.
        double rowHeight = height/sections;

        // draw top border
        float ticY = (float)rowHeight/2;
        canvas.drawLine(0, ticY, horizTics, ticY, strokePaint);

        for(int level = 6; level >= 0; level--){
            ticY += rowHeight;
            FitnessLevels.FitnessLevel fitnessLevel = calculator.levelAt(level);
            canvas.drawLine(0, ticY, horizTics, ticY, strokePaint);
            // ascent() is negative, so the baseline is lifted half of (row minus text height)
            // above the line. With row 75 and ascent -20, it sits 27.5 px above, centring the
            // label in the row above its line.
            double labelY = ticY - (rowHeight + labelPaint.ascent())/2;
            canvas.drawText(fitnessLevel.getMessage(getActivity()), labelMargin, (float)labelY, labelPaint);
        }


        float pointRadius = (float)getResources().getDimension(R.dimen.fitness_graph_point_radius);

        // draw bottom border
        float bottomY = height;
        canvas.drawLine(0, bottomY, horizTics, bottomY, strokePaint);

        // An unchecked cast of the stats attribute map entry. A missing or empty history skips
        // plotting, leaving only the grid.
        ArrayList<Double> history = (ArrayList<Double>)stats.getAttributes().get("history");

        if (history != null && history.size() != 0){

            Paint oLabelPaint = boldLabelPaint();
            Paint fillPaint = fillPaint();

            final float lastPadding = getResources().getDimension(R.dimen.spacing_larger);
            final float firstPadding = getResources().getDimension(R.dimen.spacing_small);
            final float availableSpace = horizTics - lastPadding - firstPadding;
            // Slots divide the space left after both paddings evenly. For width 1000, paddings 48
            // and 16 and 4 values, that is 936/4 = 234 px.
            final double tickWidth = availableSpace/history.size();
            // The first history entry is drawn rightmost and each later one a slot further left:
            // 883, 649, 415, 181 in the example above.
            double circleX = width - tickWidth/2;

            for (Iterator<Double> it = history.iterator(); it.hasNext(); ){
                Double value = it.next();
                FitnessLevels.FitnessLevel fitnessLevel = calculator.levelFor(value);
                // A value with no matching level draws nothing, but circleX still moves, so its
                // slot stays empty.
                if (fitnessLevel != null){
                    double circleY = scaleValue(value, rowHeight, fitnessLevel);
                    canvas.drawCircle((float) circleX, (float) circleY, pointRadius, fillPaint);

                    // Shifts the baseline down by half the (negative) ascent so the text is
                    // vertically centred on the dot.
                    circleY -= oLabelPaint.ascent()/2;

                    // Locale.ENGLISH forces a dot as the decimal separator: 42.37 becomes "42.4".
                    String oString = String.format(Locale.ENGLISH, "%.1f", value);
                    Rect oBounds = new Rect();
                    oLabelPaint.getTextBounds(oString, 0, oString.length(), oBounds);

                    // Centres the text horizontally on the dot using its measured bounds.
                    canvas.drawText(oString, (float)(circleX - oBounds.width()/2), (float)circleY, oLabelPaint);
                }
                circleX -= tickWidth;
            }
        }

    }

    /**
     * Returns a Y pixel position. The base is the level's grid line, (7 - level) * rowHeight +
     * rowHeight/2, the same Y drawGraph used for that line. The result is then moved up by the
     * value's position between threshold and ceiling. Example: level 3, threshold 40, ceiling 45,
     * value 42, rowHeight 75 gives 75/5*2 = 30, so the Y is 4*75 + 37.5 - 30 = 307.5.
     */
    private double scaleValue(double value, double rowHeight, FitnessLevels.FitnessLevel fitnessLevel){
        double levelMax = fitnessLevel.ceiling;
        double levelMin = fitnessLevel.threshold;
        double inLevelHeight = value - levelMin; // used with levelSpan to calculate scale factor
        double levelSpan = levelMax - levelMin;
        double scaledHeight = rowHeight/(levelSpan) * inLevelHeight;

        // check to see if we got a bottom or top value
        // these will go beyond the row so they are scaled differently
        int indexBottom = 7;
        // Level 6 uses a quarter row per unit above the threshold, capped at three units, so its
        // offset never passes three-quarters of a row.
        if ((fitnessLevel.level + 1) == indexBottom){
            scaledHeight = (rowHeight/4) * Math.min(3, inLevelHeight);
        }else if (fitnessLevel.level == 0) {
            // Level 0 uses a quarter row per unit past ceiling minus 4, with at least one unit.
            // Ceiling 60 and value 58 give 2 units, which is 37.5 px at row 75.
            scaledHeight = (rowHeight/4) * (Math.max(1, value - levelMax + 4));
        }

        int rowForLevel = indexBottom - fitnessLevel.level;
        double baseY = (rowForLevel) * rowHeight;
        baseY += rowHeight/2; // move the value to be centered in the row
        baseY -= scaledHeight;

        return baseY;
    }

}
