/*
 * Fills the app database with fixed rows and can wipe it through the helper. seedDatabase gets
 * both DAOs from DaoProvider, inserts three Operator rows, and then inserts Offer rows that each
 * refer to one of those operators. resetDatabase builds its own helper and does not touch
 * DaoProvider's static state.
 */
package cg.intensepixel.ama.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cg.intensepixel.ama.data.CodeDao;
import cg.intensepixel.ama.data.DatabaseHolder;
import cg.intensepixel.ama.data.OperateurDao;
import cg.intensepixel.ama.data.Offer;
import cg.intensepixel.ama.data.Operator;

public class DatabaseSeeder {

    /**
     * Set on each seedDatabase call from DaoProvider and kept in static fields after the call
     * returns.
     */
    private static OperateurDao operatorDao;
    private static CodeDao codeDao;

    /**
     * Nothing here checks for existing rows, so each call issues all 42 inserts again: 3 operators
     * and 39 offers.
     */
    public static void seedDatabase(Context context){
        // Obtain a DaoProvider to provide DAO implementations
        new DaoProvider(context);
        // getDao returns Object, so the cast relies on Offer.class mapping to the CodeDao branch;
        // each getDao call opens its own session on the writable database.
        codeDao = (CodeDao) DaoProvider.getDao(Offer.class);
        // Asked for separately, so operatorDao comes from a second session, not the one codeDao
        // belongs to.
        operatorDao = (OperateurDao)DaoProvider.getDao(Operator.class);

        // The three operator entities are kept in local variables because every Offer below is
        // passed one of them.
        Operator operator = new Operator();
        operator.setName("AIRTEL");
        Operator operator1 = new Operator();
        operator1.setName("MTN");
        Operator operator2 = new Operator();
        operator2.setName("AZUR");

        // Operators are inserted before any Offer that refers to them, so each offer is linked to
        // an operator row that is already stored.
        operatorDao.insert(operator);
        operatorDao.insert(operator1);
        operatorDao.insert(operator2);

        // Each block builds a new Offer and calls the overloads of a with a label string, an
        // Operator and an int, plus b with a code string, then inserts it. The first operator gets
        // 7 offers, using the ints 1 to 4.
        Offer offer = new Offer();
        offer.a("Forfait MASOLO");
        offer.b("*121*1#");
        offer.a(operator);
        offer.a(1);

        codeDao.insert(offer);

        // A new Offer per block keeps every insert on its own entity instead of reusing one
        // already stored.
        offer = new Offer();
        offer.a("Forfait Baninga SMS");
        offer.b("*121*3#");
        offer.a(operator);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait SMS Family");
        offer.b("*121*3*2#");
        offer.a(operator);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfaits internet");
        offer.b("*121*4#");
        offer.a(operator);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Solde du compte");
        offer.b("*137#");
        offer.a(operator);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Voir mon numéro");
        offer.b("*120#");
        offer.a(operator);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Emprunter crédit");
        offer.b("*143#");
        offer.a(operator);
        offer.a(4);
        codeDao.insert(offer);

        // From here 27 offers go to operator1, using the ints 2, 3, 1 and 4 in that order of
        // groups.
        offer = new Offer();
        offer.a("Forfait pack 15 SMS 26 F");
        offer.b("*125*2*4*1#");
        offer.a(operator1);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait pack 25 SMS 41 F");
        offer.b("*125*2*4*2#");
        offer.a(operator1);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait pack 50 SMS 66 F");
        offer.b("*125*2*4*3#");
        offer.a(operator1);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait pack 100 SMS 122 F");
        offer.b("*125*2*4*4#");
        offer.a(operator1);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait pack 300 SMS 335 F");
        offer.b("*125*2*4*5#");
        offer.a(operator1);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait pack 500 SMS 507 F");
        offer.b("*125*2*4*6#");
        offer.a(operator1);
        offer.a(2);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait 1 jour 15 mb à 125 F");
        offer.b("*125*2*5*1*1*3#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait 1 jour 60 mb à 500 F");
        offer.b("*125*2*5*1*1*2#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait 50O mb valide pendant 7 jours et vous sera facturé à 5200 F");
        offer.b("*125*2*5*1*2*2#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Ce forfait offre 150 mb valide pendant 7 jours et vous sera facturé à 1700 F");
        offer.b("*125*2*5*1*2*1#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait 20 gb pendant 30 jours et vous sera facturé à 40000 F");
        offer.b("*125*2*5*1*3*3#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait 750 mb valide de 23h00 à 5h00 et vous sera facturé à 450 F");
        offer.b("*125*2*5*1*1*4#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait 45 gb valide pendant 30 jours et vous sera facturé à 60000 F");
        offer.b("*125*2*5*1*3*1#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait résaux sociaux (Twitter et Zero Facebook) 1 jour est activé à 152 F");
        offer.b("*125*2*5*2*1#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait résaux sociaux (Twitter et Zero Facebook) 3 jours est activé à 406 F");
        offer.b("*125*2*5*2*2#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait résaux sociaux (Twitter et Zero Facebook) 7 jours est activé à 760 F");
        offer.b("*125*2*5*2*3#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait Hotmail et Gmail 1 jour vous sera facturé à 76 F");
        offer.b("*125*2*5*3*1#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait Hotmail et Gmail 3 jours vous sera facturé à 152 F");
        offer.b("*125*2*5*3*2#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait Hotmail et Gmail 7 jours vous sera facturé à 507 F");
        offer.b("*125*2*5*3*3#");
        offer.a(operator1);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait appel 1 jour");
        offer.b("*125*2*7#");
        offer.a(operator1);
        offer.a(1);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait appel 7 jours");
        offer.b("*125*2*8#");
        offer.a(operator1);
        offer.a(1);
        codeDao.insert(offer);

        offer = new Offer();
        // Labels such as this one repeat for each operator; only the code string and the Operator
        // differ.
        offer.a("Solde du compte");
        offer.b("*555#");
        offer.a(operator1);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Solde forfait 1 jour");
        offer.b("*555*20#");
        offer.a(operator1);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Solde forfait 7 jours");
        offer.b("*555*22#");
        offer.a(operator1);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Nombre de SMS restant");
        offer.b("*555*11#");
        offer.a(operator1);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Voir mon numéro");
        offer.b("*135*8#");
        offer.a(operator1);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Emprunter crédit");
        offer.b("*125*1*6#");
        offer.a(operator1);
        offer.a(4);
        codeDao.insert(offer);

        // The last 5 offers go to operator2, using the ints 1, 3 and 4.
        offer = new Offer();
        offer.a("Forfait appel");
        offer.b("*233#");
        offer.a(operator2);
        offer.a(1);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Forfait Azur_net");
        offer.b("*160*2#");
        offer.a(operator2);
        offer.a(3);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Solde du compte");
        offer.b("*190#");
        offer.a(operator2);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Voir mon numéro");
        offer.b("*122#");
        offer.a(operator2);
        offer.a(4);
        codeDao.insert(offer);

        offer = new Offer();
        offer.a("Emprunter crédit");
        offer.b("*199#");
        offer.a(operator2);
        offer.a(4);
        codeDao.insert(offer);
    }

    /**
     * Works on a helper built from the application context, so it does not depend on a DaoProvider
     * having been constructed first.
     */
    public static void resetDatabase(Context context){
        // Uses the same database name as DaoProvider, so it acts on the same file the seeder
        // fills.
        DatabaseHolder.DatabaseHelper dbHelper =
                new DatabaseHolder.DatabaseHelper(context
                        .getApplicationContext(),
                        "intensepixeldb",
                        null);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Calls the helper's onUpgrade directly on a writable database with both version numbers
        // set to 0.
        dbHelper.onUpgrade(database, 0, 0);
        // The local helper is closed after the upgrade call returns.
        dbHelper.close();
    }

}
