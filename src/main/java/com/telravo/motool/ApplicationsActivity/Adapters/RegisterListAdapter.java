/*
 * Lists Modbus registers in a RecyclerView and opens an edit dialog when a row is tapped. Rows are
 * bound from allRegisters, which setAllRegisters replaces and getItemCount counts. Display depends
 * on two static values on ModbusMaster, startAddressInList and isHexChecked, which are read at
 * bind time, so a change to either appears only in rows bound afterwards. The dialog receives the
 * register, the view model and this adapter.
 */
package com.telravo.motool.ApplicationsActivity.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.telravo.motool.ApplicationsActivity.ModbusMaster.ModbusMaster;
import com.telravo.motool.Beans.ModbusBean.RegisterBean;
import com.telravo.motool.Beans.ModbusBean.RegisterBeanViewModel;
import com.telravo.motool.CustomView.Dialogs.modbusModifyDialog;
import com.telravo.motool.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterListAdapter extends ListAdapter<RegisterBean, RegisterListAdapter.ViewHolder> {

    private RegisterBeanViewModel registerBeanViewModel;
    private List<RegisterBean> allRegisters = new ArrayList<>();

    public RegisterListAdapter(RegisterBeanViewModel registerBeanViewModel) {
        super(DIFF_CALLBACK);
        this.registerBeanViewModel = registerBeanViewModel;
    }

    private static final DiffUtil.ItemCallback<RegisterBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<RegisterBean>() {
        @Override
        public boolean areItemsTheSame(RegisterBean oldItem, RegisterBean newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(RegisterBean oldItem, RegisterBean newItem) {
            // Always false, so every matched register counts as changed and is rebound when a diff
            // runs.
            return false;
        }
    };

    public void setAllRegisters(List<RegisterBean> allRegisters) {
        // The list is stored as given with no notify call, so it appears only once the adapter is
        // refreshed elsewhere.
        this.allRegisters = allRegisters;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modbus_list, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);

        // The listener is created once per holder; it takes the register from the row tag, which
        // onBindViewHolder refreshes on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connected device name on ModbusMaster, only a short toast appears and
                // no dialog opens.
                if (ModbusMaster.mConnectedDeviceName == null) {
                    Toast.makeText(parent.getContext(), "蓝牙设备未连接", Toast.LENGTH_SHORT).show();
                } else {
                    RegisterBean registerForViewHolder = (RegisterBean) holder.itemView.getTag(R.id.register_for_view_holder);
                    modbusModifyDialog mDialog = new modbusModifyDialog(parent.getContext(), registerForViewHolder, registerBeanViewModel, RegisterListAdapter.this);
                    mDialog.show();
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RegisterBean currentRegister = allRegisters.get(position);
        holder.itemView.setTag(R.id.register_for_view_holder, currentRegister);
        // The shown id is relative to startAddressInList: an id of 105 with a start of 100
        // displays 5.
        holder.itemId.setText(String.valueOf(currentRegister.getId() - ModbusMaster.startAddressInList));
        holder.itemAddress.setText(String.valueOf(currentRegister.getAddress()));
        holder.itemAlias.setText(currentRegister.getAlias());
        // Hex mode prints lower-case digits with an (H) suffix, so 255 becomes ff(H). A negative
        // value shows its 32-bit two's-complement form, so -1 becomes ffffffff(H).
        if (ModbusMaster.isHexChecked) {
            holder.itemValue.setText(Integer.toHexString(currentRegister.getValue()) + "(H)");
        } else {
            holder.itemValue.setText(String.valueOf(currentRegister.getValue()));
        }
    }

    @Override
    public int getItemCount() {
        return allRegisters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemId;
        TextView itemAddress;
        TextView itemAlias;
        TextView itemValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemId = itemView.findViewById(R.id.modbus_id);
            itemAddress = itemView.findViewById(R.id.modbus_address);
            itemAlias = itemView.findViewById(R.id.modbus_alias);
            itemValue = itemView.findViewById(R.id.modbus_value);
        }
    }
}
