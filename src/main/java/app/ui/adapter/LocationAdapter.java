/*
 * Binds a list of locations to expandable card rows. Each row shows a name, a flag image loaded
 * through Coil and, when expanded, a nested RecyclerView whose ServerAdapter lists that location's
 * servers. A click on a row's header runs ExpandClickListener, which flips the model's expanded
 * flag and rebinds the row. The model list is therefore the only store of expanded state, and the
 * views copy it on every bind. onCreateViewHolder looks up the row's child views by id and throws,
 * naming the view, when the layout lacks one.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import com.bitbox.v2ray.vpn.R;
import com.google.android.material.card.MaterialCardView;
import com.selrabex.jimbo2023.app.dto.LocationModel;
import com.selrabex.jimbo2023.app.ui.cv.TextViewMedium;

import java.util.List;

import databinding.LocationViewBinding;

public final class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by reference with ExpandClickListener, which changes the items' expanded flags in
     * place.
     */
    public List<LocationModel> locations;
    public Context context;

    public LocationAdapter(Context context, List<LocationModel> locations) {
        this.context = context;
        this.locations = locations;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns only LocationViewHolder instances.
        LocationViewHolder holder = (LocationViewHolder) viewHolder;
        try {
            holder.locationName.setText(this.locations.get(position).getName());
            ImageView flagImage = holder.flagImage;
            String flagUrl = this.locations.get(position).getFlagUrl();
            // The Java form of flagImage.load(flagUrl).
            ImageLoader imageLoader = Coil.imageLoader(flagImage.getContext());
            imageLoader.enqueue(new ImageRequest.Builder(flagImage.getContext()).data(flagUrl).target(flagImage).build());
            // Both branches set the icon and the visibility, because a recycled holder still shows
            // whatever state the row it last displayed left behind.
            if (this.locations.get(position).isExpanded()) {
                holder.expandableLayout.setVisibility(View.VISIBLE);
                holder.expandIcon.setImageDrawable(context.getDrawable(R.drawable.ic_collapse_up));
            } else {
                holder.expandIcon.setImageDrawable(context.getDrawable(R.drawable.ic_collapse_down));
                holder.expandableLayout.setVisibility(View.GONE);
            }

            // The new listener captures this bind's position, and every rebind replaces it, so the
            // listener always matches the row it sits on.
            holder.header.setOnClickListener(new ExpandClickListener(this, position));
            // Each bind installs a fresh layout manager and ServerAdapter, so a recycled holder
            // shows the servers of its current location rather than a previous one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.serversList.setLayoutManager(layoutManager);
            holder.serversList.setAdapter(new ServerAdapter(context, this.locations.get(position).getServers(), this.locations.get(position)));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LocationRecyclerAdapter/onBindViewHolder", "kotlin.Unit");
        }
    }

    @Override
    public final int getItemCount() {
        return locations.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_location_item, parent, false);

        // id always holds the last view looked up, so the first null lookup drops through to the
        // exception with that view's id. For example, if iv_country_flag is missing, id is
        // R.id.iv_country_flag when the message is built.
        int id = R.id.btn_collapse;
        ImageView btnCollapse = (ImageView) ViewBindings.findChildViewById(itemView, id);
        if (btnCollapse != null) {
            id = R.id.expandable_layout;
            RelativeLayout expandableLayout = (RelativeLayout) ViewBindings.findChildViewById(itemView, id);
            if (expandableLayout != null) {
                id = R.id.iv_country_flag;
                ImageView flagImage = (ImageView) ViewBindings.findChildViewById(itemView, id);
                if (flagImage != null) {
                    id = R.id.linear_layout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(itemView, id);
                    if (linearLayout != null) {
                        id = R.id.ll_location;
                        LinearLayout llLocation = (LinearLayout) ViewBindings.findChildViewById(itemView, id);
                        if (llLocation != null) {
                            id = R.id.rv_servers;
                            RecyclerView rvServers = (RecyclerView) ViewBindings.findChildViewById(itemView, id);
                            if (rvServers != null) {
                                id = R.id.tv_country_name;
                                TextViewMedium tvCountryName = (TextViewMedium) ViewBindings.findChildViewById(itemView, id);
                                if (tvCountryName != null) {
                                    // The root view is cast to MaterialCardView, so the row
                                    // layout's top element must be that type.
                                    LocationViewBinding binding = new LocationViewBinding((MaterialCardView) itemView, btnCollapse, expandableLayout, flagImage, llLocation, rvServers, tvCountryName);
                                    return new LocationViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }

        String missingId = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    /**
     * Caches the row's views so that binding does not search the view tree each time. header is
     * the clickable area that toggles expansion, and serversList hosts the nested server list.
     */
    public static final class LocationViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout header;
        public ImageView flagImage;
        public RecyclerView serversList;
        public ImageView expandIcon;
        public final RelativeLayout expandableLayout;
        public TextViewMedium locationName;



        public LocationViewHolder(LocationViewBinding binding) {

            super(binding.rootView);
            this.locationName = binding.tvCountryName;
            this.flagImage = binding.ivCountryFlag;
            this.expandIcon = binding.btnCollapse;
            this.serversList = binding.rvServers;
            // The ll_location view becomes the header that receives the expand click.
            this.header = binding.llLocation;
            this.expandableLayout = binding.expandableLayout;
        }
    }
}
