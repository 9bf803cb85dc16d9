package delta.deltaihr.Activities;

import android.app.NotificationChannel;

/**
 * Crea canales de notificación.
 */
public final class NotificationChannelFactory {

    /**
     * Crea un {@link NotificationChannel} usando un identificador y nombre visible provistos.
     *
     * @param id nombre técnico del canal
     * @param name etiqueta visible en la configuración del sistema
     * @param importance nivel de importancia (corresponde a las constantes {@code NotificationManager.IMPORTANCE_*})
     * @return instancia creada del canal de notificación
     */
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        // NotificationChannel solo existe desde API 26; quien llame debe comprobar
        // Build.VERSION.SDK_INT antes de usar este método.
        return new NotificationChannel(id, name, importance);
    }
}
