package nl.galraren.android.bestellen.adapters;

import android.view.View;
import android.widget.TextView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Message;

/**
 * Rows of the messages screen, one text line per message; a tap reports the message.
 */
public class MessageAdapter extends ArrayAdapter<Message>
{
    public MessageAdapter(ArrayAdapter.OnClickListener<Message> listener)
    {
        super(listener, R.layout.row_message);
    }

    @Override
    VHRow<Message> getViewHolder(View view, int viewType)
    {
        return new VHRow<Message>(view)
        {
            @Override
            public void bind(Message item)
            {
                ((TextView) getView()).setText(item.data);
            }
        };
    }
}
