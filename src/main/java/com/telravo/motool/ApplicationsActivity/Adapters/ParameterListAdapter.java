/*
 * Shows a list of device parameters in a RecyclerView and turns a row tap into either an edit
 * screen or a direct register write. Rows are bound from allParameters, which setAllParameters
 * replaces and getItemCount counts, rather than from the list held by ListAdapter. Each row holds
 * two layouts, a numeric one and an on/off one; binding shows one of them by value type and styles
 * it by permission. Taps check the static connection names on HMCSetup and MASSetup, then send
 * through the HMC or MAS modbus and connection service chosen by productType.
 */
package com.telravo.motool.ApplicationsActivity.Adapters;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.telravo.motool.ApplicationsActivity.Common.ParameterModifyActivity;
import com.telravo.motool.ApplicationsActivity.HMC.HMCSetup;
import com.telravo.motool.ApplicationsActivity.MAS.MASSetup;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBeanViewModel;
import com.telravo.motool.R;

import java.util.ArrayList;
import java.util.List;

public class ParameterListAdapter extends ListAdapter<ParameterBean, ParameterListAdapter.ViewHolder> {

    private ParameterBeanViewModel parameterBeanViewModel;
    private List<ParameterBean> allParameters = new ArrayList<>();
    /**
     * Compared against R.id.HMC; any other value routes writes through MASSetup.
     */
    private int productType;

    public ParameterListAdapter(ParameterBeanViewModel parameterBeanViewModel, int productType) {
        super(DIFF_CALLBACK);
        this.parameterBeanViewModel = parameterBeanViewModel;
        this.productType = productType;
    }

    private static final DiffUtil.ItemCallback<ParameterBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<ParameterBean>() {
        @Override
        public boolean areItemsTheSame(ParameterBean oldItem, ParameterBean newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(ParameterBean oldItem, ParameterBean newItem) {
            // Returning false makes DiffUtil report every matched item as changed, so each one is
            // rebound whenever a diff runs.
            return false;
        }
    };

    public void setAllParameters(List<ParameterBean> allParameters) {
        // The list is kept as given, not copied, and no notify call follows, so rows change only
        // when the adapter is refreshed elsewhere.
        this.allParameters = allParameters;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parameter_list, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);

        // The listener is attached once per holder, so it reads the bean from the row tag set in
        // onBindViewHolder instead of capturing a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows stay inactive until either HMCSetup or MASSetup has a connected device
                // name; with both null a short toast is shown and nothing is sent.
                if (HMCSetup.mConnectedDeviceName == null && MASSetup.mConnectedDeviceName == null) {
                    Toast.makeText(parent.getContext(), "蓝牙设备未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                ParameterBean parameterForViewHolder = (ParameterBean) holder.itemView.getTag(R.id.parameter_for_view_holder);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Parameter", parameterForViewHolder);
                bundle.putInt("ProductType", productType);
                // Writable parameters (permission not 0) whose value type is not 1 open
                // ParameterModifyActivity with the bean and product type in a bundle;
                // HMCSetup.isStop is set before it starts.
                if (parameterForViewHolder.getPermission() != 0 && parameterForViewHolder.getValueType() != 1) {
                    HMCSetup.isStop = true;
                    Intent intent = new Intent(v.getContext(), ParameterModifyActivity.class);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                } else if (parameterForViewHolder.getPermission() != 0 && parameterForViewHolder.getValueType() != 0) {
                    // The register gets the opposite of the current value: 0 writes 1, and any
                    // other value, such as 3, writes 0.
                    if (parameterForViewHolder.getValue() == 0) {
                        if (productType == R.id.HMC) {
                            byte[] frame = HMCSetup.modbus.generateWriteRegFrame(parameterForViewHolder.getAddress(), (short) 1);
                            HMCSetup.mConnectService.write(frame);
                        } else {
                            byte[] frame = MASSetup.modbus.generateWriteRegFrame(parameterForViewHolder.getAddress(), (short) 1);
                            MASSetup.mConnectService.write(frame);
                        }
                    } else {
                        if (productType == R.id.HMC) {
                            byte[] frame = HMCSetup.modbus.generateWriteRegFrame(parameterForViewHolder.getAddress(), (short) 0);
                            HMCSetup.mConnectService.write(frame);
                        } else {
                            byte[] frame = MASSetup.modbus.generateWriteRegFrame(parameterForViewHolder.getAddress(), (short) 0);
                            MASSetup.mConnectService.write(frame);
                        }
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ParameterBean currentParameter = allParameters.get(position);
        holder.itemView.setTag(R.id.parameter_for_view_holder, currentParameter);
        holder.itemMultipleAddress.setText(String.valueOf(currentParameter.getAddress()));
        holder.itemMultipleName.setText(currentParameter.getName());
        holder.itemMultipleValue.setText(String.valueOf(currentParameter.getValue()));
        holder.itemBinaryAddress.setText(String.valueOf(currentParameter.getAddress()));
        holder.itemBinaryName.setText(currentParameter.getName());
        // The switch only displays state, checked whenever the value is above 0. Taps go to the
        // row listener, which writes the register instead of flipping the switch locally.
        holder.itemBinarySwitch.setClickable(false);
        holder.itemBinarySwitch.setChecked((currentParameter.getValue() > 0));
        // Type 0 shows the numeric layout and type 1 the on/off one; any other type leaves
        // whichever layout the recycled row last showed.
        switch (currentParameter.getValueType()) {
            case 0:
                holder.itemBinaryView.setVisibility(View.GONE);
                holder.itemMultipleView.setVisibility(View.VISIBLE);
                break;

            case 1:
                holder.itemMultipleView.setVisibility(View.GONE);
                holder.itemBinaryView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // Permission 0 greys both names and hides the label, and permission 1 paints them black
        // and shows the switch and label. Other values keep the previous row's styling.
        switch (currentParameter.getPermission()) {
            case 0:
                holder.itemBinaryName.setTextColor(Color.rgb(105, 105, 105));
                holder.itemMultipleName.setTextColor(Color.rgb(105, 105, 105));
                holder.itemMultipleLabel.setVisibility(View.INVISIBLE);
                break;

            case 1:
                holder.itemBinaryName.setTextColor(Color.rgb(0, 0, 0));
                holder.itemMultipleName.setTextColor(Color.rgb(0, 0, 0));
                holder.itemBinarySwitch.setVisibility(View.VISIBLE);
                holder.itemMultipleLabel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return allParameters.size();
    }

    /**
     * Both row variants are looked up once at creation, so binding only changes visibility and
     * text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemMultipleView;
        LinearLayout itemBinaryView;
        TextView itemMultipleAddress;
        TextView itemMultipleName;
        TextView itemMultipleValue;
        TextView itemBinaryAddress;
        TextView itemBinaryName;
        ImageView itemMultipleLabel;
        Switch itemBinarySwitch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemMultipleView = itemView.findViewById(R.id.parameter_multiple_view);
            itemBinaryView = itemView.findViewById(R.id.parameter_binary_view);
            itemMultipleAddress = itemView.findViewById(R.id.parameter_multiple_address);
            itemMultipleName = itemView.findViewById(R.id.parameter_multiple_name);
            itemMultipleValue = itemView.findViewById(R.id.parameter_multiple_value);
            itemBinaryAddress = itemView.findViewById(R.id.parameter_binary_address);
            itemBinaryName = itemView.findViewById(R.id.parameter_binary_name);
            itemMultipleLabel = itemView.findViewById(R.id.parameter_multiple_label);
            itemBinarySwitch = itemView.findViewById(R.id.parameter_binary_switch);
        }
    }
}
