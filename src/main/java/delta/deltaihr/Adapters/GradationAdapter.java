/*
 * Shows a list of Gradation records as cards in a RecyclerView. Each card holds a month label, a
 * points summary and a collapsible section of up to twenty named mark rows. onCreateViewHolder
 * inflates item_gradation, and GradationVH looks up every view once per holder; onBindViewHolder
 * then fills those views for one position and hides each row whose column name is empty. The bind
 * also parses all twenty maximum-mark strings and all twenty earned-value strings into two sums,
 * writes them as earned over maximum, and collapses the details section. A tap on the card toggles
 * that section and swaps its up and down arrows.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.Gradation;
import delta.deltaihr.R;

import java.util.List;

public class GradationAdapter extends RecyclerView.Adapter<GradationAdapter.GradationVH> {

    /**
     * Used to inflate each row and to load the fade animations, both here and on every bind, so
     * the adapter keeps it for its whole life.
     */
    private Context context;
    /**
     * Held by reference, not copied. getItemCount and every bind read this same list by position,
     * so a change made to it elsewhere reaches the screen only after RecyclerView is told through
     * its notify methods.
     */
    private List<Gradation> data;
    /**
     * Loaded once in the constructor. Each bind starts its own copy loaded from the same resource.
     */
    private Animation animationFadeOut;
    /**
     * Held by the adapter, not by a row. A tap on any card flips this one flag, but the branch a
     * tap takes depends on that card's own detail visibility.
     */
    private boolean isVisible=false;

    /**
     * Loads fade_out straight away, so a missing or invalid animation resource fails when the
     * adapter is built rather than on the first bind.
     */
    public GradationAdapter(Context context, List<Gradation> data) {
        this.context = context;
        this.data = data;
        animationFadeOut= AnimationUtils.loadAnimation(context,R.anim.fade_out);
    }

    /**
     * viewType is not read here: every position gets the same item_gradation layout and the same
     * holder type.
     */
    @Override
    public GradationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves adding the row to RecyclerView itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_gradation, parent, false);
        return new GradationVH(v);
    }

    /**
     * holder is final so the anonymous click listener below can capture it. position is used only
     * during this call, and the listener reads nothing by position, so it keeps working on the
     * right views if the item later moves.
     */
    @Override
    public void onBindViewHolder(final GradationVH holder, int position) {

        // Runs on every bind, so a card replays the fade each time it is rebound, for example when
        // it scrolls back into view.
        holder.cardGradation.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_out));
        holder.lblMonth.setText(data.get(position).getMonthYear());

        // Each of the twenty blocks that follow applies the same rule to its column N. A non-empty
        // name shows row N and copies the name, the maximum marks and the earned value into its
        // three labels. An empty name hides the row. A name made only of spaces is not empty and
        // still shows the row. A null name throws NullPointerException at isEmpty.
        if(!data.get(position).getEarnColumnName1().isEmpty() && !data.get(position).getEarnColumnName1().equalsIgnoreCase("")){
            holder.linearDetails1.setVisibility(View.VISIBLE);
            holder.lblTitle1.setText(data.get(position).getEarnColumnName1());
            // The marks and value strings are shown exactly as received, with no formatting,
            // unlike the two sums written to lblPoints further down.
            holder.lblTotalMarks1.setText(data.get(position).getEarnColumnMarks1());
            holder.lblGotMarks1.setText(data.get(position).getEarnVal1());
        }else{
            // This GONE branch matters for recycled holders. Without it, a card that showed column
            // 1 for an earlier item would keep that row, with the earlier item's texts, for an
            // item whose column 1 is empty.
            holder.linearDetails1.setVisibility(View.GONE);
        }

        // Column 2 follows the same rule as column 1. In every block the getter index, the row and
        // its three labels must share one number, or one column's values would show under another
        // column's title.
        if(!data.get(position).getEarnColumnName2().isEmpty() && !data.get(position).getEarnColumnName2().equalsIgnoreCase("")){
            holder.linearDetails2.setVisibility(View.VISIBLE);
            holder.lblTitle2.setText(data.get(position).getEarnColumnName2());
            holder.lblTotalMarks2.setText(data.get(position).getEarnColumnMarks2());
            holder.lblGotMarks2.setText(data.get(position).getEarnVal2());
        }else{
            holder.linearDetails2.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName3().isEmpty() && !data.get(position).getEarnColumnName3().equalsIgnoreCase("")){
            holder.linearDetails3.setVisibility(View.VISIBLE);
            holder.lblTitle3.setText(data.get(position).getEarnColumnName3());
            holder.lblTotalMarks3.setText(data.get(position).getEarnColumnMarks3());
            holder.lblGotMarks3.setText(data.get(position).getEarnVal3());
        }else{
            holder.linearDetails3.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName4().isEmpty() && !data.get(position).getEarnColumnName4().equalsIgnoreCase("")){
            holder.linearDetails4.setVisibility(View.VISIBLE);
            holder.lblTitle4.setText(data.get(position).getEarnColumnName4());
            holder.lblTotalMarks4.setText(data.get(position).getEarnColumnMarks4());
            holder.lblGotMarks4.setText(data.get(position).getEarnVal4());
        }else{
            holder.linearDetails4.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName5().isEmpty() && !data.get(position).getEarnColumnName5().equalsIgnoreCase("")){
            holder.linearDetails5.setVisibility(View.VISIBLE);
            holder.lblTitle5.setText(data.get(position).getEarnColumnName5());
            holder.lblTotalMarks5.setText(data.get(position).getEarnColumnMarks5());
            holder.lblGotMarks5.setText(data.get(position).getEarnVal5());
        }else{
            holder.linearDetails5.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName6().isEmpty() && !data.get(position).getEarnColumnName6().equalsIgnoreCase("")){
            holder.linearDetails6.setVisibility(View.VISIBLE);
            holder.lblTitle6.setText(data.get(position).getEarnColumnName6());
            holder.lblTotalMarks6.setText(data.get(position).getEarnColumnMarks6());
            holder.lblGotMarks6.setText(data.get(position).getEarnVal6());
        }else{
            holder.linearDetails6.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName7().isEmpty() && !data.get(position).getEarnColumnName7().equalsIgnoreCase("")){
            holder.linearDetails7.setVisibility(View.VISIBLE);
            holder.lblTitle7.setText(data.get(position).getEarnColumnName7());
            holder.lblTotalMarks7.setText(data.get(position).getEarnColumnMarks7());
            holder.lblGotMarks7.setText(data.get(position).getEarnVal7());
        }else{
            holder.linearDetails7.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName8().isEmpty() && !data.get(position).getEarnColumnName8().equalsIgnoreCase("")){
            holder.linearDetails8.setVisibility(View.VISIBLE);
            holder.lblTitle8.setText(data.get(position).getEarnColumnName8());
            holder.lblTotalMarks8.setText(data.get(position).getEarnColumnMarks8());
            holder.lblGotMarks8.setText(data.get(position).getEarnVal8());
        }else{
            holder.linearDetails8.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName9().isEmpty() && !data.get(position).getEarnColumnName9().equalsIgnoreCase("")){
            holder.linearDetails9.setVisibility(View.VISIBLE);
            holder.lblTitle9.setText(data.get(position).getEarnColumnName9());
            holder.lblTotalMarks9.setText(data.get(position).getEarnColumnMarks9());
            holder.lblGotMarks9.setText(data.get(position).getEarnVal9());
        }else{
            holder.linearDetails9.setVisibility(View.GONE);
        }

        // Each block tests only its own name, so columns are independent: column 10 can show while
        // column 9 is hidden, and gaps in the numbering are allowed.
        if(!data.get(position).getEarnColumnName10().isEmpty() && !data.get(position).getEarnColumnName10().equalsIgnoreCase("")){
            holder.linearDetails10.setVisibility(View.VISIBLE);
            holder.lblTitle10.setText(data.get(position).getEarnColumnName10());
            holder.lblTotalMarks10.setText(data.get(position).getEarnColumnMarks10());
            holder.lblGotMarks10.setText(data.get(position).getEarnVal10());
        }else{
            holder.linearDetails10.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName11().isEmpty() && !data.get(position).getEarnColumnName11().equalsIgnoreCase("")){
            holder.linearDetails11.setVisibility(View.VISIBLE);
            holder.lblTitle11.setText(data.get(position).getEarnColumnName11());
            holder.lblTotalMarks11.setText(data.get(position).getEarnColumnMarks11());
            holder.lblGotMarks11.setText(data.get(position).getEarnVal11());
        }else{
            holder.linearDetails11.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName12().isEmpty() && !data.get(position).getEarnColumnName12().equalsIgnoreCase("")){
            holder.linearDetails12.setVisibility(View.VISIBLE);
            holder.lblTitle12.setText(data.get(position).getEarnColumnName12());
            holder.lblTotalMarks12.setText(data.get(position).getEarnColumnMarks12());
            holder.lblGotMarks12.setText(data.get(position).getEarnVal12());
        }else{
            holder.linearDetails12.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName13().isEmpty() && !data.get(position).getEarnColumnName13().equalsIgnoreCase("")){
            holder.linearDetails13.setVisibility(View.VISIBLE);
            holder.lblTitle13.setText(data.get(position).getEarnColumnName13());
            holder.lblTotalMarks13.setText(data.get(position).getEarnColumnMarks13());
            holder.lblGotMarks13.setText(data.get(position).getEarnVal13());
        }else{
            holder.linearDetails13.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName14().isEmpty() && !data.get(position).getEarnColumnName14().equalsIgnoreCase("")){
            holder.linearDetails14.setVisibility(View.VISIBLE);
            holder.lblTitle14.setText(data.get(position).getEarnColumnName14());
            holder.lblTotalMarks14.setText(data.get(position).getEarnColumnMarks14());
            holder.lblGotMarks14.setText(data.get(position).getEarnVal14());
        }else{
            holder.linearDetails14.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName15().isEmpty() && !data.get(position).getEarnColumnName15().equalsIgnoreCase("")){
            holder.linearDetails15.setVisibility(View.VISIBLE);
            holder.lblTitle15.setText(data.get(position).getEarnColumnName15());
            holder.lblTotalMarks15.setText(data.get(position).getEarnColumnMarks15());
            holder.lblGotMarks15.setText(data.get(position).getEarnVal15());
        }else{
            holder.linearDetails15.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName16().isEmpty() && !data.get(position).getEarnColumnName16().equalsIgnoreCase("")){
            holder.linearDetails16.setVisibility(View.VISIBLE);
            holder.lblTitle16.setText(data.get(position).getEarnColumnName16());
            holder.lblTotalMarks16.setText(data.get(position).getEarnColumnMarks16());
            holder.lblGotMarks16.setText(data.get(position).getEarnVal16());
        }else{
            holder.linearDetails16.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName17().isEmpty() && !data.get(position).getEarnColumnName17().equalsIgnoreCase("")){
            holder.linearDetails17.setVisibility(View.VISIBLE);
            holder.lblTitle17.setText(data.get(position).getEarnColumnName17());
            holder.lblTotalMarks17.setText(data.get(position).getEarnColumnMarks17());
            holder.lblGotMarks17.setText(data.get(position).getEarnVal17());
        }else{
            holder.linearDetails17.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName18().isEmpty() && !data.get(position).getEarnColumnName18().equalsIgnoreCase("")){
            holder.linearDetails18.setVisibility(View.VISIBLE);
            holder.lblTitle18.setText(data.get(position).getEarnColumnName18());
            holder.lblTotalMarks18.setText(data.get(position).getEarnColumnMarks18());
            holder.lblGotMarks18.setText(data.get(position).getEarnVal18());
        }else{
            holder.linearDetails18.setVisibility(View.GONE);
        }

        if(!data.get(position).getEarnColumnName19().isEmpty() && !data.get(position).getEarnColumnName19().equalsIgnoreCase("")){
            holder.linearDetails19.setVisibility(View.VISIBLE);
            holder.lblTitle19.setText(data.get(position).getEarnColumnName19());
            holder.lblTotalMarks19.setText(data.get(position).getEarnColumnMarks19());
            holder.lblGotMarks19.setText(data.get(position).getEarnVal19());
        }else{
            holder.linearDetails19.setVisibility(View.GONE);
        }

        // Column 20 is the last column the holder has views for. A Gradation with more columns
        // would need another row, three more labels and their lookups, plus matching terms in both
        // sums below.
        if(!data.get(position).getEarnColumnName20().isEmpty() && !data.get(position).getEarnColumnName20().equalsIgnoreCase("")){
            holder.linearDetails20.setVisibility(View.VISIBLE);
            holder.lblTitle20.setText(data.get(position).getEarnColumnName20());
            holder.lblTotalMarks20.setText(data.get(position).getEarnColumnMarks20());
            holder.lblGotMarks20.setText(data.get(position).getEarnVal20());
        }else{
            holder.linearDetails20.setVisibility(View.GONE);
        }

        // Sums the maximum marks of all 20 columns, including rows hidden above for having no
        // name. Every marks text must therefore parse as a number, even for unused columns. An
        // empty string throws NumberFormatException and null throws NullPointerException. Every
        // column accepts decimals. For example, "10" and "5.5" with eighteen "0"
        // columns give 15.5.
        double maxMarks=Double.parseDouble(data.get(position).getEarnColumnMarks1())+Double.parseDouble(data.get(position).getEarnColumnMarks2())+
                Double.parseDouble(data.get(position).getEarnColumnMarks3())+Double.parseDouble(data.get(position).getEarnColumnMarks4())+
                Double.parseDouble(data.get(position).getEarnColumnMarks5())+Double.parseDouble(data.get(position).getEarnColumnMarks6())
                +Double.parseDouble(data.get(position).getEarnColumnMarks7())+Double.parseDouble(data.get(position).getEarnColumnMarks8())+

                Double.parseDouble(data.get(position).getEarnColumnMarks9())+Double.parseDouble(data.get(position).getEarnColumnMarks10())+
                Double.parseDouble(data.get(position).getEarnColumnMarks11())+Double.parseDouble(data.get(position).getEarnColumnMarks12())+
                Double.parseDouble(data.get(position).getEarnColumnMarks13())+Double.parseDouble(data.get(position).getEarnColumnMarks14())+
                Double.parseDouble(data.get(position).getEarnColumnMarks15())+Double.parseDouble(data.get(position).getEarnColumnMarks16())+
                Double.parseDouble(data.get(position).getEarnColumnMarks17())+Double.parseDouble(data.get(position).getEarnColumnMarks18())+
                Double.parseDouble(data.get(position).getEarnColumnMarks19())+Double.parseDouble(data.get(position).getEarnColumnMarks20());

        // Sums the earned values of all twenty columns under the same parsing rules as maxMarks,
        // hidden rows included. For example, "8" and "4.5" with eighteen "0" values give 12.5.
        // Both sums run after the rows are filled, so a string that fails to parse throws only
        // after every label has been set.
        double totalMarks= (Double.parseDouble(data.get(position).getEarnVal1()))+(Double.parseDouble(data.get(position).getEarnVal2()))+
                (Double.parseDouble(data.get(position).getEarnVal3()))+(Double.parseDouble(data.get(position).getEarnVal4()))+
                (Double.parseDouble(data.get(position).getEarnVal5()))+(Double.parseDouble(data.get(position).getEarnVal6()))
                +(Double.parseDouble(data.get(position).getEarnVal7()))+(Double.parseDouble(data.get(position).getEarnVal8()))+

                (Double.parseDouble(data.get(position).getEarnVal9()))+(Double.parseDouble(data.get(position).getEarnVal10()))+
                (Double.parseDouble(data.get(position).getEarnVal11()))+(Double.parseDouble(data.get(position).getEarnVal12()))+
                (Double.parseDouble(data.get(position).getEarnVal13()))+(Double.parseDouble(data.get(position).getEarnVal14()))+
                (Double.parseDouble(data.get(position).getEarnVal15()))+(Double.parseDouble(data.get(position).getEarnVal16()))+
                (Double.parseDouble(data.get(position).getEarnVal17()))+(Double.parseDouble(data.get(position).getEarnVal18()))+
                (Double.parseDouble(data.get(position).getEarnVal19()))+(Double.parseDouble(data.get(position).getEarnVal20()));

        // Earned points get two decimals and the maximum gets none, so 12.5 over 15.6 reads
        // "12.50/16". String.format without a Locale uses the device's default locale, so in some
        // locales the decimal separator is a comma, as in "12,50/16".
        holder.lblPoints.setText(String.format("%.2f",totalMarks)+"/"+String.format("%.0f",maxMarks));

        // A new listener replaces the previous one on each bind, so a recycled holder never keeps
        // a listener that captured an older holder. The bind collapses linearDetails and resets the
        // arrows, so a recycled card never keeps the expanded state of an earlier item.
        holder.linearDetails.setVisibility(View.GONE);
        // The down arrow goes with a collapsed section and the up arrow with an expanded one; this
        // pair matches the GONE state set on the line above.
        holder.imgDown.setVisibility(View.VISIBLE);
        holder.imgUp.setVisibility(View.GONE);
        // The listener sits on the whole card, so a tap anywhere on it toggles. It touches only
        // the views of the captured holder, so other cards keep their own expanded or collapsed
        // state.
        holder.cardGradation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the tapped card's details are shown, this collapses it and shows the down
                // arrow. Otherwise it expands the card and shows the up arrow. Either way the flag
                // is inverted afterwards, so two taps bring the flag back to where it started.
                if(holder.linearDetails.getVisibility()==View.VISIBLE){
                    holder.linearDetails.setVisibility(View.GONE);
                    holder.imgDown.setVisibility(View.VISIBLE);
                    holder.imgUp.setVisibility(View.GONE);
                    isVisible=!isVisible;
                }else{
                    // Both branches set the two arrows as a pair, so exactly one arrow is visible
                    // after any tap, whichever branch ran.
                    holder.linearDetails.setVisibility(View.VISIBLE);
                    holder.imgDown.setVisibility(View.GONE);
                    holder.imgUp.setVisibility(View.VISIBLE);
                    isVisible=!isVisible;
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call. A null list given to the
        // constructor throws NullPointerException here.
        return data.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. It resolves every
     * view once in its constructor, so the many binds done while scrolling reuse these fields
     * instead of searching the view tree again.
     */
    public class GradationVH extends RecyclerView.ViewHolder {

        /**
         * lblMonth receives getMonthYear, and lblPoints receives the earned-over-maximum summary
         * built at the end of each bind.
         */
        public TextView lblMonth,lblPoints;
        /**
         * Carries both the fade animation and the click listener that opens and closes the
         * details.
         */
        public CardView cardGradation;
        /**
         * linearDetails is the section that a bind collapses and that a tap on the card shows or
         * hides.
         */
        public LinearLayout linearDetails,linearDownload;
        /**
         * Only one of these is visible at a time: down while collapsed, up while expanded.
         */
        public ImageView imgDown,imgUp;

        /**
         * Row containers for columns 1 to 20. Each bind sets each one to VISIBLE or GONE from that
         * column's name alone.
         */
        public LinearLayout linearDetails1,linearDetails2,linearDetails3,linearDetails4,linearDetails5,linearDetails6,
                linearDetails7,linearDetails8,linearDetails9,linearDetails10,linearDetails11,linearDetails12,
                linearDetails13,linearDetails14,linearDetails15,linearDetails16,linearDetails17,linearDetails18,
                linearDetails19,linearDetails20;

        /**
         * Each lblTitleN receives getEarnColumnNameN for column N, and only while that row is
         * shown.
         */
        public TextView lblTitle1,lblTitle2,lblTitle3,lblTitle4,lblTitle5,lblTitle6,lblTitle7,lblTitle8,lblTitle9,lblTitle10,lblTitle11,
                lblTitle12,lblTitle13,lblTitle14,lblTitle15,lblTitle16,lblTitle17,lblTitle18,lblTitle19,lblTitle20;

        /**
         * Each lblGotMarksN receives getEarnValN, the same string that is parsed into the earned
         * total.
         */
        public TextView lblGotMarks1,lblGotMarks2,lblGotMarks3,lblGotMarks4,lblGotMarks5,lblGotMarks6,lblGotMarks7,lblGotMarks8,lblGotMarks9,
                lblGotMarks10,lblGotMarks11,lblGotMarks12,lblGotMarks13,lblGotMarks14,lblGotMarks15,lblGotMarks16,lblGotMarks17,lblGotMarks18,
                lblGotMarks19,lblGotMarks20;

        /**
         * Each lblTotalMarksN receives getEarnColumnMarksN, the same string that is parsed into
         * the maximum.
         */
        public TextView lblTotalMarks1,lblTotalMarks2,lblTotalMarks3,lblTotalMarks4,lblTotalMarks5,lblTotalMarks6,lblTotalMarks7,lblTotalMarks8,
                lblTotalMarks9,lblTotalMarks10,lblTotalMarks11,lblTotalMarks12,lblTotalMarks13,lblTotalMarks14,lblTotalMarks15,lblTotalMarks16,
                lblTotalMarks17,lblTotalMarks18,lblTotalMarks19,lblTotalMarks20;

        public GradationVH(View itemView) {
            super(itemView);

            // findViewById returns null when an id is not found in the inflated row, and that null
            // would surface later as a NullPointerException in onBindViewHolder rather than here.
            lblMonth=itemView.findViewById(R.id.lblMonthGradation);
            lblPoints=itemView.findViewById(R.id.lblPointsGradation);
            cardGradation=itemView.findViewById(R.id.cardItemGradation);
            linearDetails=itemView.findViewById(R.id.linearDetailsItemGradation);
            imgUp=itemView.findViewById(R.id.imgUpItemGradation);
            imgDown=itemView.findViewById(R.id.imgDownItemGradation);

            // The number in each id must match the field's number, since the bind pairs row N with
            // getter N; a swapped id would hide or show the wrong row.
            linearDetails1 = itemView.findViewById(R.id.linear1ItemGradation);
            linearDetails2 = itemView.findViewById(R.id.linear2ItemGradation);
            linearDetails3 = itemView.findViewById(R.id.linear3ItemGradation);
            linearDetails4 = itemView.findViewById(R.id.linear4ItemGradation);
            linearDetails5 = itemView.findViewById(R.id.linear5ItemGradation);
            linearDetails6 = itemView.findViewById(R.id.linear6ItemGradation);
            linearDetails7 = itemView.findViewById(R.id.linear7ItemGradation);
            linearDetails8 = itemView.findViewById(R.id.linear8ItemGradation);
            linearDetails9 = itemView.findViewById(R.id.linear9ItemGradation);
            linearDetails10 = itemView.findViewById(R.id.linear10ItemGradation);
            linearDetails11 = itemView.findViewById(R.id.linear11ItemGradation);
            linearDetails12 = itemView.findViewById(R.id.linear12ItemGradation);
            linearDetails13 = itemView.findViewById(R.id.linear13ItemGradation);
            linearDetails14 = itemView.findViewById(R.id.linear14ItemGradation);
            linearDetails15 = itemView.findViewById(R.id.linear15ItemGradation);
            linearDetails16 = itemView.findViewById(R.id.linear16ItemGradation);
            linearDetails17 = itemView.findViewById(R.id.linear17ItemGradation);
            linearDetails18 = itemView.findViewById(R.id.linear18ItemGradation);
            linearDetails19 = itemView.findViewById(R.id.linear19ItemGradation);
            linearDetails20 = itemView.findViewById(R.id.linear20ItemGradation);

            // Title lookups follow the same numbering as the rows above, so lblTitleN must sit
            // inside row N.
            lblTitle1 = itemView.findViewById(R.id.lblTitleName1);
            lblTitle2 = itemView.findViewById(R.id.lblTitleName2);
            lblTitle3 = itemView.findViewById(R.id.lblTitleName3);
            lblTitle4 = itemView.findViewById(R.id.lblTitleName4);
            lblTitle5 = itemView.findViewById(R.id.lblTitleName5);
            lblTitle6 = itemView.findViewById(R.id.lblTitleName6);
            lblTitle7 = itemView.findViewById(R.id.lblTitleName7);
            lblTitle8 = itemView.findViewById(R.id.lblTitleName8);
            lblTitle9 = itemView.findViewById(R.id.lblTitleName9);
            lblTitle10 = itemView.findViewById(R.id.lblTitleName10);
            lblTitle11 = itemView.findViewById(R.id.lblTitleName11);
            lblTitle12 = itemView.findViewById(R.id.lblTitleName12);
            lblTitle13 = itemView.findViewById(R.id.lblTitleName13);
            lblTitle14 = itemView.findViewById(R.id.lblTitleName14);
            lblTitle15 = itemView.findViewById(R.id.lblTitleName15);
            lblTitle16 = itemView.findViewById(R.id.lblTitleName16);
            lblTitle17 = itemView.findViewById(R.id.lblTitleName17);
            lblTitle18 = itemView.findViewById(R.id.lblTitleName18);
            lblTitle19 = itemView.findViewById(R.id.lblTitleName19);
            lblTitle20 = itemView.findViewById(R.id.lblTitleName20);

            // Earned-value labels, numbered like the rows, so lblGotMarksN must sit inside row N.
            lblGotMarks1 = itemView.findViewById(R.id.lblGotMarks1);
            lblGotMarks2 = itemView.findViewById(R.id.lblGotMarks2);
            lblGotMarks3 = itemView.findViewById(R.id.lblGotMarks3);
            lblGotMarks4 = itemView.findViewById(R.id.lblGotMarks4);
            lblGotMarks5 = itemView.findViewById(R.id.lblGotMarks5);
            lblGotMarks6 = itemView.findViewById(R.id.lblGotMarks6);
            lblGotMarks7 = itemView.findViewById(R.id.lblGotMarks7);
            lblGotMarks8 = itemView.findViewById(R.id.lblGotMarks8);
            lblGotMarks9 = itemView.findViewById(R.id.lblGotMarks9);
            lblGotMarks10 = itemView.findViewById(R.id.lblGotMarks10);
            lblGotMarks11 = itemView.findViewById(R.id.lblGotMarks11);
            lblGotMarks12 = itemView.findViewById(R.id.lblGotMarks12);
            lblGotMarks13 = itemView.findViewById(R.id.lblGotMarks13);
            lblGotMarks14 = itemView.findViewById(R.id.lblGotMarks14);
            lblGotMarks15 = itemView.findViewById(R.id.lblGotMarks15);
            lblGotMarks16 = itemView.findViewById(R.id.lblGotMarks16);
            lblGotMarks17 = itemView.findViewById(R.id.lblGotMarks17);
            lblGotMarks18 = itemView.findViewById(R.id.lblGotMarks18);
            lblGotMarks19 = itemView.findViewById(R.id.lblGotMarks19);
            lblGotMarks20 = itemView.findViewById(R.id.lblGotMarks20);

            // Maximum-mark labels, numbered like the rows, so lblTotalMarksN must sit inside row
            // N.
            lblTotalMarks1 = itemView.findViewById(R.id.lblTotalMarks1);
            lblTotalMarks2 = itemView.findViewById(R.id.lblTotalMarks2);
            lblTotalMarks3 = itemView.findViewById(R.id.lblTotalMarks3);
            lblTotalMarks4 = itemView.findViewById(R.id.lblTotalMarks4);
            lblTotalMarks5 = itemView.findViewById(R.id.lblTotalMarks5);
            lblTotalMarks6 = itemView.findViewById(R.id.lblTotalMarks6);
            lblTotalMarks7 = itemView.findViewById(R.id.lblTotalMarks7);
            lblTotalMarks8 = itemView.findViewById(R.id.lblTotalMarks8);
            lblTotalMarks9 = itemView.findViewById(R.id.lblTotalMarks9);
            lblTotalMarks10 = itemView.findViewById(R.id.lblTotalMarks10);
            lblTotalMarks11 = itemView.findViewById(R.id.lblTotalMarks11);
            lblTotalMarks12 = itemView.findViewById(R.id.lblTotalMarks12);
            lblTotalMarks13 = itemView.findViewById(R.id.lblTotalMarks13);
            lblTotalMarks14 = itemView.findViewById(R.id.lblTotalMarks14);
            lblTotalMarks15 = itemView.findViewById(R.id.lblTotalMarks15);
            lblTotalMarks16 = itemView.findViewById(R.id.lblTotalMarks16);
            lblTotalMarks17 = itemView.findViewById(R.id.lblTotalMarks17);
            lblTotalMarks18 = itemView.findViewById(R.id.lblTotalMarks18);
            lblTotalMarks19 = itemView.findViewById(R.id.lblTotalMarks19);
            lblTotalMarks20 = itemView.findViewById(R.id.lblTotalMarks20);

        }

    }
}
