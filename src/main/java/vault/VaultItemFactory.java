package vault;

public class VaultItemFactory {
    public static VaultItem createVaultItem(String data) {
        VaultItem retval = new VaultItem();

        // The leading field picks the subclass. Non-numeric input throws NumberFormatException,
        // and an unknown type returns the empty VaultItem.
        int itemType = Integer.parseInt(data.split("##delim##")[0]);
        switch (itemType) {
            case 0:
                retval = new VaultItem(data);
                break;
            case 1:
                retval = new Note(data);
                break;
            case 2:
                retval = new Credential(data);
                break;
        }
        return retval;
    }
}
