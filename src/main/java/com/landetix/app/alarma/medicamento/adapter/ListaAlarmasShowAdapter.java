/*
 * Binds a list of Medicamento to item_lista_alarmas rows showing a photo or a default circle, the
 * patient, the medicine and the quantity. With a listener, a tap reports SELECCIONAR and a long
 * press reports ELIMINAR, each carrying the row's entity. MainActivity passes itself as that
 * listener. The list is kept by reference, so the count and the rows follow whatever the caller's
 * list holds.
 */
package com.landetix.app.alarma.medicamento.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landetix.app.alarma.medicamento.R;
import com.landetix.app.alarma.medicamento.commons.CircleImageView;
import com.landetix.app.alarma.medicamento.commons.UtilsImage;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.interfaces.ListenerReceiver;

import java.util.List;

/**
 * Rows of medicines: photo, patient, medicine and quantity. A tap and a long press on a row go to
 * the listener, with the row's Medicamento as data; without a listener the rows do nothing.
 */
public class ListaAlarmasShowAdapter extends RecyclerView.Adapter<ListaAlarmasShowAdapter.ViewHolder> {

    /**
     * Passed as the first argument of actionReceiver. They must stay different from other codes
     * the same listener receives, such as AlarmReceiver.AlarmasActualizadas.
     */
    public static final int SELECCIONAR = 1;
    public static final int ELIMINAR = 2;

    private List<Medicamento> lista;
    private Context context;
    private ListenerReceiver listener;

    public ListaAlarmasShowAdapter(List<Medicamento> lista, Context context) {
        this(lista, context, null);
    }

    public ListaAlarmasShowAdapter(List<Medicamento> lista, Context context, ListenerReceiver listener) {
        this.lista = lista;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lista_alarmas, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the two anonymous listeners below can capture this row's entity.
        final Medicamento medicamento = lista.get(position);
        // Both null and "" fall back to the default drawable; guardar in the tests stores "".
        if (medicamento.foto != null && !medicamento.foto.equals("")) {
            holder.foto.setImageBitmap(UtilsImage.setPic(medicamento.foto, 100, 100));
        } else {
            holder.foto.setImageResource(R.drawable.foto_circulo);
        }
        holder.paciente.setText(medicamento.paciente);
        holder.medicamento.setText(medicamento.medicamento);
        // cantidad is text, as the tests' "1 Ana" shows; an int passed to setText would be read as
        // a resource id instead.
        holder.cantidad.setText(medicamento.cantidad);

        // Without a listener no click handlers are set, so the rows stay inert.
        if (listener == null) return;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.actionReceiver(SELECCIONAR, medicamento);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.actionReceiver(ELIMINAR, medicamento);
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the form for a medicine being deleted.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding a recycled row only sets their
     * contents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView foto;
        TextView paciente;
        TextView medicamento;
        TextView cantidad;

        ViewHolder(View view) {
            super(view);
            foto = view.findViewById(R.id.item_lista_alarmas_foto);
            paciente = view.findViewById(R.id.item_lista_alarmas_paciente);
            medicamento = view.findViewById(R.id.item_lista_alarmas_medicamento);
            cantidad = view.findViewById(R.id.item_lista_alarmas_cantidad);
        }
    }
}
