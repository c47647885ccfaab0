["yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy HH:mm:ss Z"]
