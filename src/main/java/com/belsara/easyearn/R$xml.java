package com.belsara.easyearn;

/**
 * XML resource IDs, type byte 0x12, entries 0 to 3 in name order.
 */
public final class R$xml {
    public static final int backup_rules = 0x7f120000;
    public static final int data_extraction_rules = 0x7f120001;
    public static final int file_paths = 0x7f120002;
    public static final int network_security_config = 0x7f120003;
}
