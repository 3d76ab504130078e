/*
 * Binds one location's servers to rows that show the server name, its ping and a radio button
 * mirroring the model's selected flag. A tap on a row goes to ServerClickListener. That listener
 * marks the model selected, rebinds the row and later posts events that include the location held
 * here. onCreateViewHolder looks up the row views by id and throws, naming the first one it cannot
 * find.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.bitbox.v2ray.vpn.R;
import com.google.android.material.card.MaterialCardView;
import com.selrabex.jimbo2023.app.dto.LocationModel;
import com.selrabex.jimbo2023.app.dto.ServerModel;
import com.selrabex.jimbo2023.app.ui.cv.TextViewRegular;

import java.util.List;

import bindings.ServerViewBinding;

public final class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ServerModel> servers;
    public Context context;
    /**
     * The owning location, passed into SelectServerEvent so that listeners know which location the
     * clicked position belongs to.
     */
    public LocationModel location;

    public ServerAdapter(Context mContext, List<ServerModel> servers, LocationModel locationModel) {
        super();
        this.context = mContext;
        this.servers = servers;
        this.location = locationModel;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ServerViewHolder holder = (ServerViewHolder) viewHolder;
        try {
            holder.serverName.setText(servers.get(position).getName());
            holder.pingText.setText(servers.get(position).getPing());
            // The checked state is set on every bind, because a recycled radio button would
            // otherwise keep the previous row's state.
            holder.selectedRadio.setChecked(servers.get(position).isSelected());
            // The listener captures the position at bind time and is replaced whenever the row is
            // rebound.
            holder.serverLayout.setOnClickListener(new ServerClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ServerRecyclerAdapter/onBindViewHolder", "kotlin.Unit");
        }
    }

    @Override
    public final int getItemCount() {
        return servers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_server_item, parent, false);

        // id is updated before each lookup, so the exception below names the first missing view.
        // For example, a layout without tv_ping ends with id equal to R.id.tv_ping.
        int id = R.id.ll_server;
        LinearLayout llServer = (LinearLayout) ViewBindings.findChildViewById(itemView, id);
        if (llServer != null) {
            id = R.id.rb_selected;
            RadioButton rbSelected = (RadioButton) ViewBindings.findChildViewById(itemView, id);
            if (rbSelected != null) {
                id = R.id.tv_ping;
                TextViewRegular tvPing = (TextViewRegular) ViewBindings.findChildViewById(itemView, id);
                if (tvPing != null) {
                    id = R.id.tv_server_name;
                    TextViewRegular tvServerName = (TextViewRegular) ViewBindings.findChildViewById(itemView, id);
                    if (tvServerName != null) {
                        // The cast requires the row layout's root view to be a MaterialCardView.
                        ServerViewBinding binding = new ServerViewBinding((MaterialCardView) itemView, llServer, rbSelected, tvPing, tvServerName);
                        return new ServerViewHolder(binding);
                    }
                }
            }
        }

        String missingId = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * Holds one row's views. serverLayout covers the clickable row area that ServerAdapter wires
     * to ServerClickListener.
     */
    public static final class ServerViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout serverLayout;
        public final TextViewRegular pingText;

        public final RadioButton selectedRadio;
        public final TextViewRegular serverName;


        public ServerViewHolder(final ServerViewBinding binding) {
            super((MaterialCardView) binding.rootView);
            this.serverName = (TextViewRegular) binding.tvServerName;
            this.pingText = (TextViewRegular) binding.tvPing;
            this.selectedRadio = (RadioButton) binding.rbSelected;
            this.serverLayout = (LinearLayout) binding.llServer;
        }


    }

}
