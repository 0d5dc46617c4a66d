CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE topic (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE category_topic (category_id INTEGER NOT NULL REFERENCES category(id), topic_id INTEGER NOT NULL REFERENCES topic(id), PRIMARY KEY (category_id, topic_id));
CREATE TABLE dua (id INTEGER PRIMARY KEY, topic_id INTEGER NOT NULL REFERENCES topic(id), arabic TEXT NOT NULL, translation TEXT NOT NULL, source TEXT NOT NULL, favorite INTEGER NOT NULL DEFAULT 0);
INSERT INTO category (id, name) VALUES (1, 'Daily life'), (2, 'Travel'), (3, 'Forgiveness');
INSERT INTO topic (id, name) VALUES (1, 'Morning and evening'), (2, 'Leaving home'), (3, 'Riding a vehicle'), (4, 'Seeking forgiveness');
INSERT INTO category_topic (category_id, topic_id) VALUES (1, 1), (1, 2), (2, 2), (2, 3), (3, 4);
INSERT INTO dua (id, topic_id, arabic, translation, source) VALUES
(1, 1, 'أَصْبَحْنَا وَأَصْبَحَ الْمُلْكُ لِلَّهِ', 'We have reached the morning and the dominion belongs to Allah.', 'Muslim'),
(2, 1, 'اللَّهُمَّ بِكَ أَصْبَحْنَا وَبِكَ أَمْسَيْنَا', 'O Allah, by You we enter the morning and by You we enter the evening.', 'Tirmidhi'),
(3, 2, 'بِسْمِ اللَّهِ تَوَكَّلْتُ عَلَى اللَّهِ', 'In the name of Allah, I place my trust in Allah.', 'Abu Dawud'),
(4, 2, 'اللَّهُمَّ إِنِّي أَعُوذُ بِكَ أَنْ أَضِلَّ أَوْ أُضَلَّ', 'O Allah, I seek refuge in You lest I stray or be led astray.', 'Abu Dawud'),
(5, 3, 'سُبْحَانَ الَّذِي سَخَّرَ لَنَا هَذَا', 'Glory be to the One who has subjected this to us.', 'Quran 43:13'),
(6, 4, 'أَسْتَغْفِرُ اللَّهَ وَأَتُوبُ إِلَيْهِ', 'I seek the forgiveness of Allah and repent to Him.', 'Bukhari'),
(7, 4, 'رَبِّ اغْفِرْ لِي وَتُبْ عَلَيَّ', 'My Lord, forgive me and accept my repentance.', 'Abu Dawud');
