/*
 * Shows the vault's stored items in a list filtered by a category spinner, and launches other
 * activities to load, view, create, edit, delete items and open options. Item data never arrives
 * synchronously: refreshList starts StorageManager for a result, and onActivityResult passes the
 * returned name list to refreshListCallback. That callback rebuilds protectedItems and a new
 * ProtectedItemAdapter, keeping only items of the category in shownCategory. protectedItems also
 * supplies the name arrays sent to ViewItemActivity. A long click stores its item in longClickItem
 * so that the later dialog choice can edit or delete it.
 */
package activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norterel.prvault.R;

import java.util.ArrayList;

import utils.Constants;

import vault.VaultItem;
import vault.VaultItemFactory;

/**
 * Acts as the category spinner's selection listener and as the click listener for the new-item
 * dialog.
 */
public class VaultActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener 
{
	// UI
    private Spinner categorySpinner;
    private ListView listView;
    
    // Data
    private Intent intent;
    /**
     * Created anew on each onStart and consulted before a new note or credential editor opens.
     */
    private ItemCounter itemCounter;
    /**
     * Replaced on each refreshListCallback; getNameList and the adapter read from it.
     */
    private ArrayList<ProtectedItem> protectedItems;
    private ProtectedItemAdapter protectedItemAdapter;
    /**
     * Holds the item chosen by the most recent long click until the Edit/Delete dialog answers.
     */
    private ProtectedItem longClickItem;
    
    // State persistence members
    private int shownCategory;
    /**
     * Indexes here match the positions handled in onItemSelected: 0 all, 1 notes, 2 credentials.
     */
    private String[] categories = new String[]{"All Items", "Notes", "Credentials" };

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Starts unfiltered; the spinner's listener can narrow it later.
		this.shownCategory = Constants.ITEM_TYPE_ALL;
		this.setContentView(R.layout.vault);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// A fresh counter means counts from a previous start are not carried over.
		this.itemCounter = new ItemCounter();
		
		this.listView = (ListView)this.findViewById( R.id.VaultMainListView );
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View selectedItemView, int position, long id ) 
			{
				// Position indexes the list the current adapter was built from, which is
				// protectedItems as of the last callback.
				ProtectedItem item = protectedItemAdapter.getItemAtIndex( position );
				// The placeholder row for an empty vault has the base item type, so tapping it
				// does nothing.
				if( item.getItemType() != Constants.ITEM_TYPE_BASE_VAULT_ITEM ) VaultActivity.this.viewItem( item );
			}
		});
		this.listView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View selectedItemView, int position, long id) 
			{
				ProtectedItem item = protectedItemAdapter.getItemAtIndex( position );
				if( item.getItemType() != Constants.ITEM_TYPE_BASE_VAULT_ITEM ) VaultActivity.this.longClickItem( item );
				// Returning true marks the long click as consumed for every row, the placeholder
				// included.
				return true;
			}
		});
		
		this.initializeCategorySpinner();
		
		// Keeps getNameList and itemCounter.update working on an empty list until the first
		// storage result arrives.
		if( this.protectedItems == null ) this.protectedItems = new ArrayList<ProtectedItem>();
		
		// Only requests the list; rows appear when onActivityResult receives GET_ITEM_LIST.
		this.refreshList(); 
		
		this.intent = this.getIntent();
		if (this.intent != null) 
		{
			Bundle bundle = intent.getExtras(); // check for an "Intent" in Extras
			if (bundle != null) 
			{
				// getInt returns 0 when the key is missing, so launches without this extra skip
				// the edit screen.
				if( bundle.getInt(Constants.INTENT) == Constants.ALTERNATE_LOGIN_SUCCESS )
				{
					// open the Edit Pass Rule screen once, as requested by the caller
					intent.putExtra( Constants.INTENT, "" );
		        	Intent editIntent = new Intent( this, EditPassRuleActivity.class );
		        	startActivityForResult( editIntent, Constants.EDIT_INTENT );
				}
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	// List and categorization methods
	private void initializeCategorySpinner()
	{
	    this.categorySpinner = (Spinner)this.findViewById( R.id.vaultHeaderSpinner );		
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, this.categories );
        spinnerArrayAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        this.categorySpinner.setAdapter( spinnerArrayAdapter );
        this.categorySpinner.setOnItemSelectedListener( this );
	}
	
	@Override
	public void onItemSelected(AdapterView<?> v, View view, int position, long id) 
	{
		// Positions outside 0 to 2 leave shownCategory unchanged.
		switch( position )
        {
	        case 0:
	        	this.shownCategory = Constants.ITEM_TYPE_ALL;
	        	break;
	        case 1:
	        	this.shownCategory = Constants.ITEM_TYPE_NOTE;
	        	break;
	        case 2:
	        	this.shownCategory = Constants.ITEM_TYPE_CREDENTIAL;
	        	break;
        }
		this.refreshList();
		// This notifies the adapter that is still showing the old rows; the filtered rows replace
		// it only after the storage result returns.
		if( this.protectedItemAdapter != null ) this.protectedItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	
	private void refreshList()
	{
		// Storage access goes through StorageManager as an activity for result, so the list is
		// rebuilt in refreshListCallback.
		Intent intent = new Intent( this, StorageManager.class );
		intent.putExtra( Constants.STORAGE_MANAGER_INTENT, Constants.GET_ITEM_LIST );
		startActivityForResult( intent, Constants.GET_ITEM_LIST );
	}
	
	private void refreshListCallback( ArrayList<String> names )
	{
		this.protectedItems = new ArrayList<ProtectedItem>();
		
		if( names != null )
		{
			// Counts every name, including ones the filter drops. For example, names for a note
			// then a credential with Credentials shown give the credential "Comments on item 2".
			int num = 0;
			for( String name : names )
			{
				num++;
				// The factory parses each raw storage string; the raw string itself is kept as
				// sourceString for ViewItemActivity.
				VaultItem vaultItem = VaultItemFactory.createVaultItem( name );
				
				ProtectedItem protectedItem = new ProtectedItem();
				protectedItem.setSourceString( name );
				protectedItem.setItemName( vaultItem.getFileName() );
				protectedItem.setItemType( vaultItem.getFileType() );
				protectedItem.setItemDescription( "Comments on item " + Integer.toString( num ) );
				protectedItem.setStatusCode( 1 );
				protectedItem.shouldShowInList( true );
				
				// Only the ALL category skips the type comparison.
				if( this.shownCategory == Constants.ITEM_TYPE_ALL || protectedItem.getItemType() == this.shownCategory ) this.protectedItems.add( protectedItem );
			}
		}
		else // empty list
		{
			ProtectedItem protectedItem = new ProtectedItem();
			protectedItem.setSourceString( "" );
			protectedItem.setItemName( "Your vault is currently empty." );
			protectedItem.setItemType( Constants.ITEM_TYPE_BASE_VAULT_ITEM );
			protectedItem.setItemDescription( "Item comments go here." );
			protectedItem.setStatusCode( 1 );
			
			this.protectedItems.add( protectedItem );
		}
    	
	    // A new adapter is built each time rather than updating the old one, so it always wraps
	    // the current protectedItems.
	    this.protectedItemAdapter = new ProtectedItemAdapter( this, R.layout.vault_item, protectedItems );
	    this.listView.setAdapter( this.protectedItemAdapter );
	    this.listView.invalidate();
	}

	@Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
		// A null data intent skips both cases but the counter is still updated below.
		if( data != null )
		{
			Bundle bundle = data.getExtras();
			switch( requestCode )
			{
				case Constants.DELETE_ITEM_INTENT: // delete file
				{
					// Deletion only reports completion; the list is fetched again to show the
					// result.
					this.refreshList();
					break;
				}
				case Constants.GET_ITEM_LIST: // retrieve current file list
				{
					if( bundle != null )
					{
						ArrayList<String> names = bundle.getStringArrayList( Constants.ITEM_LIST );
						this.refreshListCallback( names );
					}
					break;
				}
			}
		}
		
		this.itemCounter.update( this.protectedItems );
    }

    // UI Callbacks
	public void OnItemSelectedListener( View v ) 
	{
		this.listView.invalidate();
	}

	public void vaultButtonClickHandler(View target)
	{
	    int controlID = target.getId();
	
	    switch (controlID)
	    {
	    case R.id.vaultButtonNew:
	        this.viewNewItem();
	        break;
	    case R.id.vaultButtonOptions:
	    	this.viewOptionsScreen();
	        break;
	    case R.id.vaultButtonExit:
	        // Hands back this activity's own launching intent along with the exit code.
	        this.setResult(Constants.VAULT_EXIT, this.getIntent() );
	        this.finish();
	        break;
	    }
	}
	
	// new item menu
	private void viewNewItem()
	{
		// Dialog positions: 0 Note, 1 Credential, 2 Cancel; Cancel has no case in onClick and just
		// closes.
		final CharSequence[] items = { "Note", "Credential", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "" );
		builder.setItems( items, this );
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public void onClick( DialogInterface dialog, int item ) 
	{
		// Same labels as in viewNewItem, used here only for the toast text.
		CharSequence[] items = { "Note", "Credential", "Cancel" };
		dialog.dismiss();
		switch( item )
		{
			case 0: 
			{
				if( this.itemCounter.canAddNote() )
				{
					Toast.makeText( getApplicationContext(), items[ item ], Toast.LENGTH_SHORT ).show();
					Intent intent = new Intent( this, ViewItemActivity.class  );
					// Passing an empty name blanks only list entries whose name is empty, so all
					// other existing names go to the editor.
					intent.putExtra( Constants.ITEM_NAMES, this.getNameList( "" ) );
					intent.putExtra( Constants.ITEM_TYPE, Constants.VIEW_NEW_NOTE );
					startActivityForResult( intent, Constants.VIEW_ITEM_INTENT );
				}
				else this.splashTextTop( R.string.maximum_notes );
				break;
			}
			case 1: 
			{
				if( this.itemCounter.canAddCred() )
				{
					Toast.makeText( getApplicationContext(), items[ item ], Toast.LENGTH_SHORT ).show();
					Intent intent = new Intent( this, ViewItemActivity.class  );
					intent.putExtra( Constants.ITEM_NAMES, this.getNameList( "" ) );
					intent.putExtra( Constants.ITEM_TYPE, Constants.VIEW_NEW_CREDENTIAL );
					startActivityForResult( intent, Constants.VIEW_ITEM_INTENT );
				}
				else this.splashTextTop( R.string.maximum_creds );
				break;
			}
		}
	}
	
	// view item
	
	private void viewItem( ProtectedItem item )
	{
		// Stays 0 for any type other than note or credential.
		int itemtype = 0;
		switch( item.getItemType() )
		{
			case Constants.ITEM_TYPE_NOTE: itemtype = Constants.VIEW_EXISTING_NOTE; break;
			case Constants.ITEM_TYPE_CREDENTIAL: itemtype = Constants.VIEW_EXISTING_CREDENTIAL; break;
		}
		
		Intent intent = new Intent( this, ViewItemActivity.class  );
		intent.putExtra( Constants.ITEM_TYPE, itemtype );
		// The item's own name is blanked in the array, so the other names are passed along for the
		// editor's use.
		intent.putExtra( Constants.ITEM_NAMES, this.getNameList( item.getItemName() ) );
		intent.putExtra( Constants.ITEM_SOURCE_STRING, item.getSourceString() );
		startActivityForResult( intent, Constants.VIEW_ITEM_INTENT );
	}
	
	private String[] getNameList( String name )
	{
		// The result always has one slot per item. For names a, b, c and name b it returns a,
		// empty, c.
		String[] items = new String[ this.protectedItems.size() ];
		for( int i = 0; i < this.protectedItems.size(); i++ ) 
		{
			if( ! name.equals( this.protectedItems.get( i ).getItemName() ) ) items[ i ] = this.protectedItems.get( i ).getItemName();
			else items[i] = "";
		}
		return items;
	}
	
	// long click item
	
	private void longClickItem( ProtectedItem item )
	{
		// Kept in a field because the dialog answer arrives later, in a separate callback.
		this.longClickItem = item;
		
		final CharSequence[] items = { "Edit", "Delete", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "" );
		builder.setItems( items, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick( DialogInterface dialog, int which) {
				dialog.dismiss();
				switch( which )
				{
					// Edit reuses the normal view path, which opens ViewItemActivity with the
					// item's source string.
					case 0:	VaultActivity.this.longClickEdit(); break;
					case 1: VaultActivity.this.longClickDelete(); break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void longClickEdit()
	{
		if( this.longClickItem != null ) this.viewItem( this.longClickItem );
	}
	
	private void longClickDelete()
	{
		if( this.longClickItem != null )
		{
			Intent intent = new Intent( this, StorageManager.class );
			intent.putExtra( Constants.STORAGE_MANAGER_INTENT, Constants.DELETE_ITEM_INTENT );
			// The parsed item name is sent as the file name to delete; the DELETE_ITEM_INTENT
			// result then triggers a list refresh.
			intent.putExtra( Constants.FILE_NAME, this.longClickItem.getItemName() );
			startActivityForResult( intent, Constants.DELETE_ITEM_INTENT );
		}
	}
	
	// options
	private void viewOptionsScreen()
	{
		Intent intent = new Intent( this, OptionsActivity.class );
		startActivityForResult( intent, Constants.OPTIONS_INTENT );
	}
	
	// short message shown near the top of the screen
	private void splashTextTop( int text )
	{
		Toast toast = Toast.makeText( getApplicationContext(), text, Toast.LENGTH_SHORT );
		// Top gravity with a 15-pixel downward offset keeps the message near the screen top.
		toast.setGravity( Gravity.TOP, 0, 15 );
		toast.show();
	}
	
	// adaptor inner class
	
	public class ProtectedItemAdapter extends ArrayAdapter<ProtectedItem>
	{
		Context mCurrentContext = null;
		
        /**
         * Same list object handed to the superclass, so getItemAtIndex and getView see the rows
         * ArrayAdapter counts.
         */
        private ArrayList<ProtectedItem> items;

        public ProtectedItemAdapter( Context context, int textViewResourceId, ArrayList<ProtectedItem> items ) {
                super( context, textViewResourceId, items );
                this.mCurrentContext = context;
                this.items = items;
        }
        
        public ProtectedItem getItemAtIndex( int index )
        {
        	return this.items.get( index );
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) 
        {
        		// Recycles the row view when the list supplies one and inflates vault_item only
        		// when it does not.
        		View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = ( LayoutInflater )VaultActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate( R.layout.vault_item, null);
                }
                
                ProtectedItem item = this.items.get( position );
                if (item != null) {
                        TextView tt = (TextView)view.findViewById( R.id.vaultItemTextView );
                        CheckBox cb = (CheckBox)view.findViewById( R.id.vaultItemCheckBox );
                        ImageView iv = (ImageView)view.findViewById( R.id.vaultItemImageView );
                                                
                        if( tt != null ) tt.setText(item.getItemName());
                        // Every row's checkbox is shown checked, whatever the item's isChecked
                        // field holds.
                        if( cb != null )cb.setChecked( true );
                        // Picks the row icon by item type; other types keep whatever background a
                        // recycled view already had.
                        switch( item.getItemType() )
                        {
	                        case Constants.ITEM_TYPE_BASE_VAULT_ITEM: iv.setBackgroundDrawable( VaultActivity.this.getResources().getDrawable( R.drawable.browser ) ); break;
	                        case Constants.ITEM_TYPE_NOTE: iv.setBackgroundDrawable( VaultActivity.this.getResources().getDrawable( R.drawable.block ) ); break;
	                        case Constants.ITEM_TYPE_CREDENTIAL: iv.setBackgroundDrawable( VaultActivity.this.getResources().getDrawable( R.drawable.creditcard ) ); break;
                        }
                }
                return view;
        }
	}
    
    // model objects
    
    public class ProtectedItem
    {
        /**
         * Set from the vault item's parsed file name; also used as the delete key and in
         * getNameList.
         */
        private String itemName;
        private int itemType;
        private String itemDescription;
        private boolean isChecked;
        private int statusCode;
        /**
         * The unparsed name string from the storage list; empty for the placeholder row.
         */
        private String sourceString;
        private boolean shouldShowInList;
        
        public String getItemName() { return this.itemName; }
        public void setItemName( String name ) { this.itemName = name; }
        public int getItemType() { return this.itemType; }
        public void setItemType( int type ) { this.itemType = type; }
        public String getItemDescription() { return this.itemDescription; }
        public void setItemDescription( String description ) { this.itemDescription = description; }
        public boolean getIsChecked() { return this.isChecked; }
        public void setIsChecked( boolean checked ) { this.isChecked = checked; }
        public int getStatusCode() { return this.statusCode; }
        public void setStatusCode( int code ) { this.statusCode = code; }
        public String getSourceString() { return this.sourceString; }
        public void setSourceString( String string ) { this.sourceString = string; }
        public boolean shouldShowInList() { return this.shouldShowInList; }
        public void shouldShowInList( boolean doShow ) { this.shouldShowInList = doShow; }
    }
    
    /**
     * Gate consulted before a new note or credential editor opens; update is called after each
     * activity result.
     */
    private class ItemCounter
    {
    	private int numNotes;
    	private int numCredentials;
    	private int genericItems;
    	
    	public ItemCounter()
    	{
    		this.numNotes = 0;
    		this.numCredentials = 0;
    	}
    	

    	/**
    	 * As written, update ignores the list and canAddNote and canAddCred return true, so the
    	 * limit toasts in onClick are never reached.
    	 */
    	public void update( ArrayList<ProtectedItem> items ){}
    	public boolean maximum() { return true; }
    	public boolean canAddNote() { return true; }
    	public boolean canAddCred() { return true; }
    }
}
