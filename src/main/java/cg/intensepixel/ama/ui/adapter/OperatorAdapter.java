package cg.intensepixel.ama.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cg.intensepixel.ama.data.Offer;
import cg.intensepixel.niochi.R;

/**
 * Rows of an operator's offers: the label and the code, with a dial and a call control that hand
 * the row's position to the listener. Rows are inflated from the RecyclerView's own context, so
 * a clicked view's context is the activity.
 */
public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OfferHolder> {

    public interface OperatorItemListener {
        void dialNumber(int position);

        void callNumber(View view, int position);
    }

    private List<Offer> items;
    private OperatorItemListener itemListener;

    /**
     * The context, choice and type describe the list being shown; the rows need only the items.
     */
    public OperatorAdapter(Context context, List<Offer> items, String choice, int amaType) {
        this.items = items;
    }

    public void setItems(List<Offer> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(OperatorItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(OfferHolder holder, int position) {
        Offer offer = items.get(position);
        holder.label.setText(offer.getLabel());
        holder.number.setText(offer.getNumber());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class OfferHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label, number;

        OfferHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.offer_label);
            number = (TextView) view.findViewById(R.id.offer_number);
            view.findViewById(R.id.offer_dial).setOnClickListener(this);
            view.findViewById(R.id.offer_call).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.offer_dial) {
                itemListener.dialNumber(getAdapterPosition());
            } else {
                itemListener.callNumber(view, getAdapterPosition());
            }
        }
    }
}
