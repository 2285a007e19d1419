/*
 * Builds the VaultItem subclass chosen by the integer type code in the first delimited token of a
 * serialized string.
 */
package vault;

import utils.Constants;

public class VaultItemFactory {
    public static VaultItem createVaultItem(String data) {
        VaultItem retval = new VaultItem();

        // A non-numeric first token throws NumberFormatException; an unknown code returns the
        // no-argument VaultItem built above.
        int itemType = Integer.parseInt(data.split(Constants.DELIM)[0]);
        switch (itemType) {
            case Constants.ITEM_TYPE_BASE_VAULT_ITEM:
                retval = new VaultItem(data);
                break;
            case Constants.ITEM_TYPE_NOTE:
                retval = new Note(data);
                break;
            case Constants.ITEM_TYPE_CREDENTIAL:
                retval = new Credential(data);
                break;
        }
        return retval;
    }
}
