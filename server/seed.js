// Seed data for the local Parse Server: every class the app's sync reads, with fixed object ids.
// Each record is updated in place when it exists and created otherwise, so running this twice
// leaves the same data (with newer updatedAt).
const APP_ID = process.env.APP_ID;
const MASTER_KEY = process.env.MASTER_KEY;
const SERVER_URL = process.env.SERVER_URL;

const records = [];
const ptr = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const add = (className, objectId, fields) => records.push({ className, objectId, fields });

// A coded record and its names in two languages: [code, en-US name, it-IT name].
function coded(className, nameClass, link, prefix, rows, codeField = 'code') {
  rows.forEach(([code, en, it], i) => {
    const id = prefix + String(i + 1).padStart(10 - prefix.length, '0');
    add(className, id, { [codeField]: code });
    add(nameClass, id + 'E', { name: en, language: 'en-US', [link]: ptr(className, id) });
    add(nameClass, id + 'I', { name: it, language: 'it-IT', [link]: ptr(className, id) });
  });
}

const IT = 'Xzvj9PJkED'; // Constants.PREDEF_COUNTRY_ID
const DE = 'CtryDE0001';
add('Country', IT, { code: 'it' });
add('Country', DE, { code: 'de' });
add('CountryName', 'CNameIT0en', { name: 'Italy', language: 'en-US', country: ptr('Country', IT) });
add('CountryName', 'CNameIT0it', { name: 'Italia', language: 'it-IT', country: ptr('Country', IT) });
add('CountryName', 'CNameDE0en', { name: 'Germany', language: 'en-US', country: ptr('Country', DE) });
add('CountryName', 'CNameDE0it', { name: 'Germania', language: 'it-IT', country: ptr('Country', DE) });

coded('Category', 'CategoryName', 'category', 'Cat', [
  ['analgesic', 'Pain relief', 'Analgesico'],
  ['antitussive', 'Cough', 'Antitosse']]);
coded('Form', 'FormName', 'form', 'Frm', [
  ['Compresse', 'Tablets', 'Compresse'],
  ['Sciroppo', 'Syrup', 'Sciroppo'],
  ['Capsula', 'Capsule', 'Capsula']]);
coded('Posology', 'PosologyName', 'posology', 'Pos', [
  ['oral', 'By mouth', 'Per bocca']]);
coded('Usage', 'UsageName', 'usage', 'Use', [
  ['adult', 'Adults', 'Adulti'],
  ['child', 'Children', 'Bambini']]);
coded('Symptom', 'SymptomName', 'symptom', 'Sym', [
  ['headache', 'Headache', 'Mal di testa'],
  ['fever', 'Fever', 'Febbre'],
  ['cough', 'Cough', 'Tosse']], 'name');
coded('ActiveIngredient', 'ActiveIngredientName', 'activeIngredient', 'Ing', [
  ['paracetamol', 'Paracetamol', 'Paracetamolo'],
  ['ibuprofen', 'Ibuprofen', 'Ibuprofene'],
  ['caffeine', 'Caffeine', 'Caffeina'],
  ['dextromethorphan', 'Dextromethorphan', 'Destrometorfano'],
  ['codeine', 'Codeine', 'Codeina']]);

const CAT = { pain: 'Cat0000001', cough: 'Cat0000002' };
const FORM = { tab: 'Frm0000001', syrup: 'Frm0000002', caps: 'Frm0000003' };
const ING = { para: 'Ing0000001', ibu: 'Ing0000002', caf: 'Ing0000003', dex: 'Ing0000004', cod: 'Ing0000005' };
const SYM = { head: 'Sym0000001', fever: 'Sym0000002', cough: 'Sym0000003' };

// A medicine with its dosages ([ingredient, quantity] in mg, the first one being its main dosage).
let dosageCount = 0;
function medicine(id, country, name, form, category, dosages, symptoms, extra = {}) {
  const dosageIds = dosages.map(() => 'Dos' + String(++dosageCount).padStart(7, '0'));
  add('Medicine', id, Object.assign({
    name, code: id.toLowerCase(), description: name + ' ' + dosages.map(d => d[1] + ' mg').join(' + '),
    active: true, company: country === IT ? 'Farmaco SpA' : 'Pharma GmbH', contraindication: 'guida',
    country: ptr('Country', country), category: ptr('Category', category), form: ptr('Form', form),
    posology: ptr('Posology', 'Pos0000001'), usage: ptr('Usage', 'Use0000001'),
    activeIngredient: ptr('ActiveIngredient', dosages[0][0]), dosage: ptr('Dosage', dosageIds[0]),
  }, symptoms.length ? { symptoms: { __op: 'AddRelation', objects: symptoms.map(s => ptr('Symptom', s)) } } : {},
  extra));
  dosages.forEach(([ing, qty], i) => add('Dosage', dosageIds[i], {
    medicine: ptr('Medicine', id), activeIngredient: ptr('ActiveIngredient', ing), quantity: qty, unit: 'mg' }));
}

// Origin country (the predefined one).
medicine('MedIT00001', IT, 'Febralin', FORM.tab, CAT.pain, [[ING.para, 500]], [SYM.head, SYM.fever]);
medicine('MedIT00002', IT, 'Ibalgin', FORM.tab, CAT.pain, [[ING.ibu, 200]], [SYM.head]);
medicine('MedIT00003', IT, 'Tossinal', FORM.syrup, CAT.cough, [[ING.dex, 15]], [SYM.cough],
  { usage: ptr('Usage', 'Use0000002'), contraindication: 'gravidanza' });
medicine('MedIT00004', IT, 'Codamol', FORM.tab, CAT.pain, [[ING.para, 500], [ING.cod, 30]], [SYM.head]);

// Destination country: one equivalent of Febralin (paracetamol 500 mg tablets) per rank.
medicine('MedDE00001', DE, 'Paraxin 500', FORM.tab, CAT.pain, [[ING.para, 500]], [SYM.fever]); // 100
medicine('MedDE00002', DE, 'Paraxin 1000', FORM.tab, CAT.pain, [[ING.para, 1000]], [SYM.fever]); // 86
medicine('MedDE00003', DE, 'Paraxin Plus', FORM.tab, CAT.pain, [[ING.para, 500], [ING.caf, 50]], []); // 71
medicine('MedDE00004', DE, 'Paraxin Saft', FORM.syrup, CAT.pain, [[ING.para, 200]], []); // 57
medicine('MedDE00005', DE, 'Paraxin Forte', FORM.tab, CAT.pain, [[ING.para, 1000], [ING.caf, 65]], []); // 43
medicine('MedDE00006', DE, 'Paraxin Grippe', FORM.syrup, CAT.cough, [[ING.para, 300], [ING.dex, 10]], [SYM.cough]); // 14
medicine('MedDE00007', DE, 'Codipar', FORM.tab, CAT.pain, [[ING.para, 500], [ING.cod, 30]], []);
// Enough ibuprofen capsules that medicines and dosages take more than one page of 25.
for (let i = 1; i <= 24; i++) {
  medicine('MedDE1' + String(i).padStart(4, '0'), DE, 'Ibudex ' + (100 + i * 10), FORM.caps, CAT.pain,
    [[ING.ibu, 100 + i * 10]], [SYM.head]);
}

// Codeine needs a prescription in both countries.
add('ReceiptRequired', 'Rcpt000001', { activeIngredient: ptr('ActiveIngredient', ING.cod), country: ptr('Country', DE) });
add('ReceiptRequired', 'Rcpt000002', { activeIngredient: ptr('ActiveIngredient', ING.cod), country: ptr('Country', IT) });

async function request(method, path, body) {
  const res = await fetch(SERVER_URL + path, {
    method,
    headers: { 'X-Parse-Application-Id': APP_ID, 'X-Parse-Master-Key': MASTER_KEY, 'Content-Type': 'application/json' },
    body: body && JSON.stringify(body),
  });
  return { status: res.status, json: await res.json() };
}

async function main() {
  // One at a time, so updatedAt grows with the order above.
  for (const { className, objectId, fields } of records) {
    let res = await request('PUT', `/classes/${className}/${objectId}`, fields);
    if (res.status === 404) {
      res = await request('POST', `/classes/${className}`, Object.assign({ objectId }, fields));
    }
    if (res.status >= 300) {
      throw new Error(`${className}/${objectId}: ${res.status} ${JSON.stringify(res.json)}`);
    }
  }
  console.log(`seeded ${records.length} records`);
}

main().catch(e => { console.error(e); process.exit(1); });
