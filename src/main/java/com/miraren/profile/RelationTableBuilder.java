/*
 * Lays out a relation path inside a TableLayout as rows of relation labels and member cells,
 * wrapped to fit a usable width. buildTable first measures every label and member with a Paint and
 * feeds the widths to addCell, which gives each cell a row and column. It then takes the widest
 * cell per column and repeats with fewer columns until the total fits. A second pass builds the
 * views with those widths, chains them with RIGHT_OF rules, and attaches a ProfileClickListener
 * that reads this object's id and event fields.
 */
package com.miraren.profile;

import app.lang.LanguageUtil;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class RelationTableBuilder {
    /**
     * Pixels summed so far in the row addCell is filling.
     */
    public int currentRowWidth = 0;
    /**
     * Column the next cell goes to; it resets to 0 on each wrap.
     */
    public int columnIndex = 0;
    /**
     * Row of the latest cell, so after a measuring pass it equals the last row index.
     */
    public int rowIndex = 0;
    /**
     * Stays 0 until the first wrap, then holds the first row's column count, and every later row
     * wraps at that count. buildTable lowers it by one before each retry.
     */
    public int firstRowColumns = 0;
    public int cellCount = 0;
    /**
     * Sum of the per-column maximum widths from the last pass. A nonzero value makes addCell
     * enforce the column limit from the first row on.
     */
    public int totalWidth = 0;
    /**
     * Widest cell per column, indexed by column; the view pass sizes every cell from it.
     */
    public ArrayList columnWidths = null;
    /**
     * Cell widths keyed "r<row>c<col>", for example "r0c2", cleared at the start of each pass.
     */
    public final HashMap<String, Integer> cellWidths = new HashMap();
    /**
     * This field and the five below are only initialised here and are read by ProfileClickListener
     * when a member is clicked.
     */
    public long lastEventId = 0;
    public boolean isContactRelative = false;
    public long firstId = 0;
    public String relationTag = null;
    public long secondId = 0;
    public long thirdId = 0;

    /**
     * Held weakly, so every use checks for null and for a finishing Activity before touching
     * views.
     */
    public final WeakReference<Context> contextRef;
    public final int maxWidth;

    public RelationTableBuilder(Context context, int maxRelPaths) {
        this.contextRef = new WeakReference<>(context);
        // Example: a 1080 px screen with maxRelPaths 40 dp at density 2.5 gives 1080 - 100 = 980
        // px.
        this.maxWidth = AppUtils.getScreenWidth()
                - AppUtils.dpToPixels(maxRelPaths);
    }
    /**
     * Most recently inflated member view. Its id anchors and numbers the next label, and it is not
     * reset between buildTable calls.
     */
    public LinearLayout lastRelationView;

    /**
     * Adds 20 sp of padding to the measured width, then places the cell. A row wraps when its
     * width would exceed maxWidth, or when it already holds firstRowColumns cells on a pass where
     * that limit applies. Example: with maxWidth 980 and padded cells of 300, the fourth cell
     * gives 1200 > 980. So row 1 starts, firstRowColumns becomes 3, and the row width restarts at
     * 300 under key r1c0.
     */
    public void addCell(int textSpace, Context thisContext) {
        textSpace = textSpace
                + (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20, thisContext.getResources()
                        .getDisplayMetrics());
        currentRowWidth += textSpace;
        if ((currentRowWidth > maxWidth)
                || ((totalWidth != 0 || rowIndex > 0)
                && columnIndex == firstRowColumns)) {
            rowIndex++;
            if (firstRowColumns == 0) {
                firstRowColumns = columnIndex;
            }
            columnIndex = 0;
            currentRowWidth = textSpace;
        }
        cellWidths.put("r" + String.valueOf(rowIndex) + "c" + String.valueOf(columnIndex), textSpace);
        columnIndex++;
        cellCount++;
    }
    public final Paint textPaint = new Paint();

    /**
     * Reuses one Paint and resets it on every call, so a typeface from the previous call never
     * carries over; a null typeface means the default. The width is truncated to whole pixels.
     */
    public int measureTextWidth(String text, float textSize, Typeface typeface) {
        textPaint.reset();
        textPaint.setTextSize(textSize);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        return (int) textPaint.measureText(text);
    }

    /**
     * Measures again until the summed column widths fit maxWidth, or no fewer columns per row
     * are possible. Each retry allows one column fewer per row than the last.
     */
    public void buildTable(TableLayout relTable, ArrayList<GetJSONResponseHelper.PathPart> PathParts) {
        // Old views are removed first, so a rebuild replaces the table instead of appending to it.
        relTable.removeAllViews();
        do {
            cellWidths.clear();
            currentRowWidth = 0;
            columnIndex = 0;
            rowIndex = 0;
            cellCount = 0;
            // If the first pass never wrapped, firstRowColumns stays 0, so the loop ends after
            // that pass.
            if (firstRowColumns != 0) {
                firstRowColumns--;
            }

            Context thisContext = contextRef.get();
            // With no live context, nothing is measured and totalWidth keeps its previous value.
            if (thisContext != null && !((Activity) thisContext).isFinishing()) {

                for (int i = 0; i < PathParts.size(); i++) {
                    int spaceForRel = 0;
                    // An empty relation adds no label cell, so that member contributes one cell
                    // instead of two.
                    if (PathParts.get(i).Relation.length() != 0) {
                        // --------------------- Calculate the space required to display corresponding relation ---------------------
                        String currentRelation = PathParts.get(i).Relation.substring(0, PathParts.get(i).Relation.indexOf(" "));
                        currentRelation = CTLangManager.getInstance().toNativeScript(currentRelation);
                        // 12 sp in pixels, the same size the label view is given with
                        // setTextSize(12).
                        int relationSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                12, thisContext.getResources()
                                        .getDisplayMetrics());
                        spaceForRel = measureTextWidth(currentRelation, relationSize, null);

                        addCell(spaceForRel, thisContext);
                    }
                    // --------------------- Calculate the space required to display corresponding full name ---------------------
                    String firstName = PathParts.get(i).Name.substring(0, PathParts.get(i).Name.indexOf(" "));
                    firstName = CTLangManager.getInstance().toNativeScript(firstName);
                    int fNameSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            14, thisContext.getResources()
                                    .getDisplayMetrics());
                    // Non-English languages measure with the language manager's typeface; English
                    // measures with the default.
                    Typeface mLatoBOLD = LanguageUtil.isLanguage("ENG") ? null : CTLangManager.getInstance().getTypeface();

                    int spaceForFname = measureTextWidth(firstName, fNameSize, mLatoBOLD);

                    String lastName = PathParts.get(i).Name.substring(PathParts.get(i).Name.indexOf(" ") + 1);
                    lastName = CTLangManager.getInstance().toNativeScript(lastName);
                    int lNameSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            14, thisContext.getResources()
                                    .getDisplayMetrics());
                    Typeface mLatoREG = LanguageUtil.isLanguage("ENG") ? null : CTLangManager.getInstance().getTypeface();
                    int spaceForLname = measureTextWidth(lastName, lNameSize, mLatoREG);

                    // A member cell takes the largest of its two name widths and the image size.
                    // For example, names of 180 and 240 px with a 160 px image give 240.
                    int spaceAvbl = spaceForFname;
                    spaceAvbl = Math.max(spaceAvbl, spaceForLname);
                    int imgDim = thisContext.getResources().getDimensionPixelSize(R.dimen.rel_path_img_person);
                    spaceAvbl = Math.max(spaceAvbl, imgDim);
                    addCell(spaceAvbl, thisContext);
                }

                // Reset before summing, so the loop condition sees only this pass.
                totalWidth = 0;
                columnWidths = new ArrayList(firstRowColumns);

                // Walk the cells column by column, keeping the widest cell of each column
                for (int i = 0, j = 0, col = 0, rowMaxWidth = 0; i < cellCount; i++, j++) {
                    if (cellWidths.get("r" + String.valueOf(j) + "c" + String.valueOf(col)) == null) {
                        i--;
                    } else if (cellWidths.get("r" + String.valueOf(j) + "c" + String.valueOf(col)) > rowMaxWidth) {
                        rowMaxWidth = cellWidths.get("r" + String.valueOf(j) + "c" + String.valueOf(col));
                    }

                    // A column closes on the last row or on the last measured cell.
                    if (!(j == rowIndex) && i != cellCount - 1)
                        continue;

                    col++;
                    totalWidth += rowMaxWidth;
                    columnWidths.add(rowMaxWidth);
                    rowMaxWidth = 0;
                    j = -1;
                }
            }
        } while (totalWidth > maxWidth && firstRowColumns > 1);

        Context thisContext = contextRef.get();
        // Checked again because the weak reference may have been cleared while measuring.
        if (thisContext == null || ((Activity) thisContext).isFinishing()) return;

        // r_lay is the row view being filled. It goes into the table when its children reach
        // columnWidths.size(), or after the last member.
        RelativeLayout r_lay = new RelativeLayout(thisContext);
        RelativeLayout.LayoutParams lp1 =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // This local counts the columns used in the current row view and shadows the field of the
        // same name.
        int cellCount = 0;

        for (int i = 0; i < PathParts.size(); i++) {

            // --------------------- Start section for relation tag views ---------------------
            TextView relTextView = new TextView(thisContext);
            String relation = PathParts.get(i).Relation;
            // Each space becomes a line break, and every relation except a lone "+" gets a
            // trailing " >".
            relation = relation.replace(" ", "\n");
            if (!relation.trim().equals("+")) {
                relation = relation + " >";
            }
            relTextView.setText(relation);
            relTextView.setPadding(0, 0, 0, 0);

            relTextView.setTextSize(12);
            relTextView.setTextColor(thisContext.getResources()
                    .getColor(R.color.text_color));
            relTextView.setTypeface(null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // A full row is committed before this label, which then opens the new row at column 0
            // with id 1.
            if (r_lay.getChildCount() >= columnWidths.size()) {
                relTable.addView(r_lay, lp1);
                r_lay = new RelativeLayout(thisContext);
                relTextView.setId(1);
                cellCount = 0;
            } else if (lastRelationView != null) {
                lp.addRule(RelativeLayout.RIGHT_OF, lastRelationView.getId());
                relTextView.setId(lastRelationView.getId() + 1);
            } else {
                relTextView.setId(1);
            }

            // Using the column width means labels in the same column line up across rows.
            lp.width = (Integer) columnWidths.get(cellCount);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            relTextView.setLayoutParams(lp);
            relTextView.setGravity(Gravity.CENTER);
            // --------------------- End section for relation tag views ---------------------

            // --------------------- Start section for member condensed details views ---------------------
            if (PathParts.get(i).Relation.length() != 0) {
                cellCount++;
                r_lay.addView(relTextView);
            }

            LayoutInflater inflater = (LayoutInflater) thisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so its layout params are set explicitly below.
            lastRelationView = (LinearLayout) inflater.inflate(R.layout.relation_path, null);

            RoundedImageView imagep = lastRelationView.findViewById(R.id.imgPerson);
            ImageLoader.loadInto(imagep, PathParts.get(i).Image);

            // --------------------- Start section for drawing person name ---------------------

            TextView tvFname = lastRelationView.findViewById(R.id.personFName);
            String fName = PathParts.get(i).Name.substring(0, PathParts.get(i).Name.indexOf(" "));
            tvFname.setText(fName);

            TextView tvLname = lastRelationView.findViewById(R.id.personLName);
            String lName = PathParts.get(i).Name.substring(PathParts.get(i).Name.indexOf(" ") + 1);
            tvLname.setText(lName);
            // --------------------- End section for drawing person name ---------------------
            RelativeLayout.LayoutParams lp3 =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Same full-row check as for the label, since the label may have just filled the row.
            if (r_lay.getChildCount() >= columnWidths.size()) {
                relTable.addView(r_lay, lp1);
                r_lay = new RelativeLayout(thisContext);
                lastRelationView.setId(1);
                cellCount = 0;
            } else {
                lp3.addRule(RelativeLayout.RIGHT_OF, relTextView.getId());
                lastRelationView.setId(relTextView.getId() + 1);
            }
            lp3.width = (Integer) columnWidths.get(cellCount);
            lastRelationView.setLayoutParams(lp3);
            // The column index advances for every view added, labels and members alike. This
            // mirrors the order in which addCell measured them.
            cellCount++;
            r_lay.addView(lastRelationView);
            // --------------------- Start section for relation path ---------------------

            if (i == PathParts.size() - 1) {
                relTable.addView(r_lay, lp1);
            }

            long profileId = PathParts.get(i).ProfileID;
            String image = PathParts.get(i).Image;
            // The listener gets this builder, so the id and event fields are read when the member
            // is clicked, not when the table is built.
            lastRelationView.setOnClickListener(new ProfileClickListener(this, profileId, image));

        }
        AppUtils.applyAppFont(relTable);
    }

}
