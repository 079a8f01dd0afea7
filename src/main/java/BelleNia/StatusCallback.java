package BelleNia;

/** Receives status messages.
 * 
 */

interface StatusCallback
{
    
    /** Handle a status message.
     * 
     * @param isPrimary  Status flag.
     * @param status     Status text.
     */
    
    void onStatus(boolean isPrimary, String status);
}
